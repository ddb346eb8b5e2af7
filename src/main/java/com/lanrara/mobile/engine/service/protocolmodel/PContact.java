package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Contact;

/**
 * A site's contact as carried by the protocol: its type (0 address, 1 phone) and value.
 */
public class PContact {
	private int type;
	private String value;

	/**
	 * Null in, null out.
	 */
	public static Contact convertToModel(PContact pContact) {
		return (pContact == null ? null : new Contact(pContact.type, pContact.value));
	}

	@Override
	public String toString() {
		return "Contact [type=" + type + ", value=" + value + "]";
	}
}
