package com.lanrara.mobile.engine.model;

/**
 * One field of an appointment form. The value is what the user typed; ready tells that it passed
 * the field's checks.
 */
public class FormElement
{
	// Model vars
	private long id;
	private int type;
	private String description;
	private String value;
	private String regularExpression;
	private boolean ready;

	public FormElement(final long id, final int type, final String description, final String value,
			final String regularExpression)
	{
		super();

		this.id = id;
		this.type = type;
		this.description = description;
		this.value = value;
		this.regularExpression = regularExpression;
	}

	public long getId()
	{
		return id;
	}

	public int getType()
	{
		return type;
	}

	public String getDescription()
	{
		return description;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getRegularExpression()
	{
		return regularExpression;
	}

	public boolean isReady()
	{
		return ready;
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}
}
