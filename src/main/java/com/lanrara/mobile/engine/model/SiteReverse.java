package com.lanrara.mobile.engine.model;

/**
 * A site as listed under a category.
 */
public class SiteReverse
{
	// Model vars
	private Site site;

	public SiteReverse(final Site site)
	{
		super();

		this.site = site;
	}

	public Site getSite()
	{
		return site;
	}
}
