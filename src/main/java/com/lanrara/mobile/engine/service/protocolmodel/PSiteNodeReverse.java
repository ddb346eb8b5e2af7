/*
 * Wraps one PSiteReverse and converts a list of these wrappers into domain SiteReverse objects,
 * unwrapping each and calling PSiteReverse.convertToModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.SiteReverse;

import java.util.ArrayList;
import java.util.List;

public class PSiteNodeReverse {

	private PSiteReverse Site;

	public PSiteReverse getSite() {
		return Site;
	}

	public void setSite(PSiteReverse site) {
		Site = site;
	}

	@Override
	public String toString() {
		return "SiteNodeReverse [Site=" + Site + "]";
	}
	
	public static List<SiteReverse> convertToModel(List<PSiteNodeReverse> sites){
		
		// Null or empty input yields an empty list, never null. Otherwise it adds one output entry
		// per input node, in input order.
		List<SiteReverse> siteList = new ArrayList<SiteReverse>();
		
		if(sites!=null && sites.size()>0){
			for (PSiteNodeReverse pSiteNodeReverse : sites) {
				siteList.add(PSiteReverse.convertToModel(pSiteNodeReverse.getSite()));
			}
		}
		
		return siteList;
	}
}
