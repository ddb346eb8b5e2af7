package com.lanrara.mobile.engine.model;

import java.util.List;

/**
 * A category with the sites that offer it.
 */
public class CategoryReverse
{
	// Model vars
	private long id;
	private String code;
	private String description;
	private int type;
	private int status;
	private List<SiteReverse> siteReverseList;

	public CategoryReverse(final long id, final String code, final String description, final int type, final int status,
			final List<SiteReverse> siteReverseList)
	{
		super();

		this.id = id;
		this.code = code;
		this.description = description;
		this.type = type;
		this.status = status;
		this.siteReverseList = siteReverseList;
	}

	public long getId()
	{
		return id;
	}

	public String getCode()
	{
		return code;
	}

	public String getDescription()
	{
		return description;
	}

	public int getType()
	{
		return type;
	}

	public int getStatus()
	{
		return status;
	}

	public List<SiteReverse> getSiteReverseList()
	{
		return siteReverseList;
	}

	/*
	 * The plain category of this reverse category
	 */
	public Category getCategory()
	{
		return Category.fromCategoryReverse(this);
	}
}
