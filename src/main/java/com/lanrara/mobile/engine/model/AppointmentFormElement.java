package com.lanrara.mobile.engine.model;

/**
 * A form element as an AppointmentForm holds it.
 */
public class AppointmentFormElement extends FormElement
{
	public AppointmentFormElement(final long id, final int type, final String description, final String value,
			final String regularExpression)
	{
		super(id, type, description, value, regularExpression);
	}
}
