package com.lanrara.mobile.engine.model;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.lanrara.mobile.engine.utility.UtilityLocation;
import com.lanrara.mobile.engine.utility.UtilityMap;
import com.lanrara.mobile.engine.utility.UtilityMath;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Model of a store: its place, contacts and information, plus what the store lists compute for it
 * (distance, name header and separator).
 */
public class Site
{
	// Sites shown on a map, by their marker
	private static final Map<Marker, Site> markerSiteMap = new HashMap<Marker, Site>();

	// Model vars
	private long id;
	private String name;
	private String latitude;
	private String longitude;
	private String information;
	private List<Contact> contactList;

	// List vars
	private float distance;
	private String strDistance = "";
	private boolean header;
	private String headerText;
	private boolean hideSeparator;

	public Site(final long id, final String name, final String latitude, final String longitude, final String information,
			final List<Contact> contactList)
	{
		super();

		this.id = id;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.information = information;
		this.contactList = contactList;
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getInformation()
	{
		return information;
	}

	public String getStrDistance()
	{
		return strDistance;
	}

	public boolean isHeader()
	{
		return header;
	}

	public String getHeaderText()
	{
		return headerText;
	}

	public boolean isHideSeparator()
	{
		return hideSeparator;
	}

	/*
	 * Get the site address
	 * Return: the value of the first address contact, or an empty string
	 */
	public String getAddressFromContacts()
	{
		return getContactValue(this, Contact.CONTACT_TYPE_ADDRESS);
	}

	/*
	 * Get the site phone
	 * Return: the value of the first phone contact, or an empty string
	 */
	public static String getPhoneFromContacts(final Site site)
	{
		return getContactValue(site, Contact.CONTACT_TYPE_PHONE);
	}

	private static String getContactValue(final Site site, final int type)
	{
		if(site.contactList != null)
			for(Contact i : site.contactList)
				if(i != null && i.getType() == type)
					return i.getValue();

		return "";
	}

	/*
	 * Compute each site's distance, in kilometres, to the given location; without one the
	 * distance is 0 and its text empty
	 */
	public static void computeDistance(final List<Site> siteList, final Location location)
	{
		for(Site i : siteList)
		{
			i.distance = UtilityLocation.computeDistance(location, UtilityMath.convertToFloat(i.latitude),
					UtilityMath.convertToFloat(i.longitude), UtilityLocation.EnumKmsMiles.KMS);
			i.strDistance = (location == null ? "" : String.format(Locale.getDefault(), "%.1f km", i.distance));
		}
	}

	/*
	 * Sort the sites, nearest first
	 */
	public static void sortByDistance(final List<Site> siteList)
	{
		Collections.sort(siteList, new Comparator<Site>()
		{
			public int compare(Site s1, Site s2)
			{
				return Float.compare(s1.distance, s2.distance);
			}
		});
	}

	/*
	 * Sort the sites alphabetically, ignoring case
	 */
	public static void sortByName(final List<Site> siteList)
	{
		Collections.sort(siteList, new Comparator<Site>()
		{
			public int compare(Site s1, Site s2)
			{
				return s1.name.compareToIgnoreCase(s2.name);
			}
		});
	}

	/*
	 * Mark the first site of each initial as a header showing that initial, and hide the
	 * separator of the site before each header
	 */
	public static void updateHeaderProperty(final List<Site> siteList)
	{
		String previousInitial = null;

		for(int i = 0; i < siteList.size(); i++)
		{
			Site site = siteList.get(i);
			String initial = (site.name.length() > 0 ? site.name.substring(0, 1).toUpperCase(Locale.getDefault()) : "");

			site.header = !initial.equals(previousInitial);
			site.headerText = initial;
			site.hideSeparator = false;
			if(site.header && i > 0)
				siteList.get(i - 1).hideSeparator = true;

			previousInitial = initial;
		}
	}

	/*
	 * Put one marker a site on the map, with its name and address, and the given info window
	 * Parameter: googleMap, the map; nothing is drawn while it is null
	 */
	public static void displaySiteListOnMap(final GoogleMap googleMap, final GoogleMap.InfoWindowAdapter infoWindowAdapter,
			final BitmapDescriptor bitmapDescriptor, final List<Site> siteList)
	{
		if(googleMap == null)
			return;

		googleMap.setInfoWindowAdapter(infoWindowAdapter);

		for(Site i : siteList)
		{
			Marker marker = UtilityMap.addMarkerToMap(googleMap, i.name, i.getAddressFromContacts(), bitmapDescriptor,
					UtilityMath.convertToFloat(i.latitude), UtilityMath.convertToFloat(i.longitude));
			markerSiteMap.put(marker, i);
		}
	}

	/*
	 * Get the site of a marker put on the map by displaySiteListOnMap
	 * Return: the site, or null for any other marker
	 */
	public static Site getSiteFromMarker(final Marker marker)
	{
		return markerSiteMap.get(marker);
	}
}
