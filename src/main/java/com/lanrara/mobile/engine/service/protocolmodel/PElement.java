package com.lanrara.mobile.engine.service.protocolmodel;

/**
 * One field of a form as carried by the protocol.
 */
public class PElement {
	private long id;
	private int type;
	private String description;
	private String value;
	private String regularExpression;

	public PElement(long id, int type, String description, String value, String regularExpression) {
		this.id = id;
		this.type = type;
		this.description = description;
		this.value = value;
		this.regularExpression = regularExpression;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getValue() {
		return value;
	}

	public String getRegularExpression() {
		return regularExpression;
	}

	@Override
	public String toString() {
		return "Element [id=" + id + ", type=" + type + ", description=" + description + ", value=" + value
				+ ", regularExpression=" + regularExpression + "]";
	}
}
