package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * A site as carried by the protocol. Its coordinates come as text.
 */
public class PSite {
	private long id;
	private String name;
	private String latitude;
	private String longitude;
	private String information;
	private List<PContactNode> Contacts = new ArrayList<PContactNode>();

	/**
	 * Null in, null out; contacts pass through PContactNode.
	 */
	public static Site convertToModel(PSite pSite) {
		return (pSite == null ? null : new Site(pSite.id, pSite.name, pSite.latitude, pSite.longitude, pSite.information,
				PContactNode.convertToModel(pSite.Contacts)));
	}

	@Override
	public String toString() {
		return "Site [id=" + id + ", name=" + name + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", information=" + information + ", Contacts=" + Contacts + "]";
	}
}
