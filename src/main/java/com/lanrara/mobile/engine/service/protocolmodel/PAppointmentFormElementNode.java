/*
 * Wraps one PAppointmentFormElement and converts lists between these nodes and model
 * AppointmentFormElement objects in both directions. Each public list method delegates per item to
 * a private overload of the same name. Both list methods return a non-null list with one entry per
 * input item, though single entries can be null.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.AppointmentFormElement;

import java.util.ArrayList;
import java.util.List;

public class PAppointmentFormElementNode {
	/**
	 * Null or empty input gives an empty list. For three nodes where one is null, the result has
	 * three entries and the middle one is null.
	 */
	public static List<AppointmentFormElement> convertToModel(List<PAppointmentFormElementNode> appointmentFormElementNodeList) {
		List<AppointmentFormElement> appointmentFormElementList = new ArrayList<AppointmentFormElement>();
		
		if (appointmentFormElementNodeList != null && appointmentFormElementNodeList.size() > 0) {
			for (PAppointmentFormElementNode appointmentFormElementNode : appointmentFormElementNodeList) {
				appointmentFormElementList.add(
						convertToModel(appointmentFormElementNode));
			}
		}
		
		return appointmentFormElementList;
	}
	/**
	 * Gives null when the node or its inner element is null; otherwise copies id, type,
	 * description, value and regular expression in that order.
	 */
	private static AppointmentFormElement convertToModel(PAppointmentFormElementNode appointmentFormElementNode) {
		AppointmentFormElement appointmentFormElement = null;  
		
		if (appointmentFormElementNode != null && appointmentFormElementNode.getElement() != null)
			appointmentFormElement = new AppointmentFormElement(
					appointmentFormElementNode.getElement().getId(),
					appointmentFormElementNode.getElement().getType(),
					appointmentFormElementNode.getElement().getDescription(),
					appointmentFormElementNode.getElement().getValue(),
					appointmentFormElementNode.getElement().getRegularExpression()
					);
			
		return appointmentFormElement;
	}

	/**
	 * Null or empty input gives an empty list; otherwise null model items become null nodes in the
	 * same positions.
	 */
	public static List<PAppointmentFormElementNode> convertFromModel(List<AppointmentFormElement> appointmentFormElementList) {
		List<PAppointmentFormElementNode> appointmentFormElementNodeList = new ArrayList<PAppointmentFormElementNode>();
		
		if (appointmentFormElementList != null && appointmentFormElementList.size() > 0) {
			for (AppointmentFormElement appointmentFormElement : appointmentFormElementList) {
				appointmentFormElementNodeList.add(
						convertFromModel(appointmentFormElement));
			}
		}
		
		return appointmentFormElementNodeList;
	}
	/**
	 * The inner element comes from PAppointmentFormElement.convertFromModel, and the node is null
	 * only when the model element is null.
	 */
	private static PAppointmentFormElementNode convertFromModel(AppointmentFormElement appointmentFormElement) {
		PAppointmentFormElementNode appointmentFormElementNode = null;  
		
		if (appointmentFormElement != null)
			appointmentFormElementNode = new PAppointmentFormElementNode(
					PAppointmentFormElement.convertFromModel(appointmentFormElement)
					);
			
		return appointmentFormElementNode;
	}
	
	private PAppointmentFormElement Element;
	
	/**
	 * This leaves Element null, so convertToModel turns such a node into a null entry.
	 */
	public PAppointmentFormElementNode() {
	}
	public PAppointmentFormElementNode(PAppointmentFormElement element) {
		super();
		this.Element = element;
	}
	
	public PAppointmentFormElement getElement() {
		return Element;
	}
	public void setElement(PAppointmentFormElement element) {
		this.Element = element;
	}
	
	@Override
	public String toString() {
		return "AppointmentFormElementNode [Element=" + Element + "]";
	}
}
