/*
 * Holds the list of site wrappers and flattens it into domain Site objects, passing each unwrapped
 * PSite to PSite.convertToModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Site;

import java.util.ArrayList;
import java.util.List;

public class PSites {

	private List<PSiteNode> Sites = new ArrayList<PSiteNode>();

	public static List<Site> convertToModel(PSites sites){
		
		List<Site> siteList = new ArrayList<Site>();
		
		// A null wrapper, a null list and an empty list each produce an empty result list rather
		// than null.
		if(sites!=null && sites.getSites()!=null && sites.getSites().size()>0){
			for (PSiteNode pSiteNode : sites.getSites()) {
				siteList.add(PSite.convertToModel(pSiteNode.getSite()));
			}
		}
		
		return siteList;
	}
	
	
	public List<PSiteNode> getSites() {
		return Sites;
	}

	public void setSites(List<PSiteNode> sites) {
		Sites = sites;
	}

	@Override
	public String toString() {
		return "Sites [sites=" + Sites + "]";
	}
}
