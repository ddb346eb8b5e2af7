package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.SiteReverse;

/**
 * A site as listed under a category; it has the shape of PSite.
 */
public class PSiteReverse extends PSite {

	/**
	 * Null in, null out.
	 */
	public static SiteReverse convertToModel(PSiteReverse pSiteReverse) {
		return (pSiteReverse == null ? null : new SiteReverse(PSite.convertToModel(pSiteReverse)));
	}
}
