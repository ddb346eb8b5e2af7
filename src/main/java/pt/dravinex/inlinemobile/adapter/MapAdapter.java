/*
 * Builds a custom info window for map markers from the map_marker layout, filled with the marker's
 * title and snippet.
 */
package pt.dravinex.inlinemobile.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import pt.dravinex.inlinemobile.R;

/**
 * Map Adapter
 */
public class MapAdapter implements GoogleMap.InfoWindowAdapter {

	private LayoutInflater inflater=null;

	public MapAdapter(LayoutInflater inflater) {
		this.inflater=inflater;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The Maps API asks for contents only when getInfoWindow returns null; null here then
		// leaves the default window.
		return(null);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getInfoWindow(Marker marker) {
		View view = null;
		
		try {
			view = inflater.inflate(R.layout.map_marker, null);
			
			TextView mtitle = (TextView)view.findViewById(R.id.Title);
			mtitle.setText(marker.getTitle());
			
			TextView mDescription = (TextView)view.findViewById(R.id.Description);
			mDescription.setText(marker.getSnippet());
		} catch (Exception e) {
			// Failures are saved to a file rather than shown. A null view makes the map fall back
			// to its default window.
			UtilityApplication.saveExceptionOnFile(e);
			view = null;
		}
		
		return view;
	}

}
