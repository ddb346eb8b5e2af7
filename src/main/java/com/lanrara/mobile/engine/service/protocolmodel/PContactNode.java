/*
 * Wraps one PContact and converts a list of such wrappers into model contacts through
 * PContact.convertToModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class PContactNode {
	/**
	 * Null or empty input gives an empty list; a null node in the list throws NullPointerException
	 * when its contact is read.
	 */
	public static List<Contact> convertToModel(List<PContactNode> contactNodeList) {
		List<Contact> contactList = new ArrayList<Contact>();
		
		if (contactNodeList != null && contactNodeList.size() > 0) {
			for (PContactNode contactNode : contactNodeList) {
				contactList.add(
						PContact.convertToModel(contactNode.getContact()));
			}
		}
		
		return contactList;
	}
	
	private PContact Contact;

	public PContact getContact() {
		return Contact;
	}
	public void setContact(PContact contact) {
		this.Contact = contact;
	}
	
	@Override
	public String toString() {
		return "ContactNode [contact=" + Contact + "]";
	}
}
