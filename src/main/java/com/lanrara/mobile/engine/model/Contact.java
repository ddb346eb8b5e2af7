package com.lanrara.mobile.engine.model;

/**
 * One contact of a site: its address or a phone number.
 */
public class Contact
{
	// Vars
	public static final int CONTACT_TYPE_ADDRESS = 0;
	public static final int CONTACT_TYPE_PHONE = 1;

	// Model vars
	private int type;
	private String value;

	public Contact(final int type, final String value)
	{
		super();

		this.type = type;
		this.value = value;
	}

	public int getType()
	{
		return type;
	}

	public String getValue()
	{
		return value;
	}
}
