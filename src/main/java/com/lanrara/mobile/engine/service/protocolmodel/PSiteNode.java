/*
 * Wraps a single PSite, which PSites unwraps before converting it to the domain Site.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

public class PSiteNode {

	private PSite Site;

	public PSite getSite() {
		return Site;
	}

	public void setSite(PSite site) {
		Site = site;
	}

	@Override
	public String toString() {
		return "SiteNode [site=" + Site + "]";
	}
}
