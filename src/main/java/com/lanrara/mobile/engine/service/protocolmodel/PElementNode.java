/*
 * Wraps one PElement and converts between it and the model FormElement. The list and single-item
 * converters copy the same five fields: id, type, description, value and regular expression.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.FormElement;

import java.util.ArrayList;
import java.util.List;

public class PElementNode {
	/**
	 * The list version reads each node's element with no checks, so a null node or a node without
	 * an element throws NullPointerException. In that same case the single-node overload returns
	 * null instead.
	 */
	public static List<FormElement> convertToModel(List<PElementNode> elementNodeList) {
		List<FormElement> formElementList = new ArrayList<FormElement>();
		
		if (elementNodeList != null && elementNodeList.size() > 0) {
			for (PElementNode elementNode : elementNodeList) {
				formElementList.add(
						new FormElement(
								elementNode.getElement().getId(),
								elementNode.getElement().getType(),
								elementNode.getElement().getDescription(),
								elementNode.getElement().getValue(),
								elementNode.getElement().getRegularExpression()
								));
			}
		}
		
		return formElementList;
	}
	/**
	 * Gives null when the node or its inner element is null.
	 */
	public static FormElement convertToModel(PElementNode elementNode) {
		FormElement formElement = null;  
		
		if (elementNode != null && elementNode.getElement() != null)
			formElement = new FormElement(
					elementNode.getElement().getId(),
					elementNode.getElement().getType(),
					elementNode.getElement().getDescription(),
					elementNode.getElement().getValue(),
					elementNode.getElement().getRegularExpression()
					);
			
		return formElement;
	}
	/**
	 * Null input gives null; otherwise a new node gets a fresh PElement built from the model's
	 * five fields.
	 */
	public static PElementNode convertFromModel(FormElement formElement) {
		PElementNode elementNode = null;
		
		if (formElement != null) {
			PElement element = null;
			elementNode = new PElementNode();
			
			element = new PElement(
					formElement.getId(),
					formElement.getType(),
					formElement.getDescription(),
					formElement.getValue(),
					formElement.getRegularExpression()
					);
			
			elementNode.setElement(element);
		}
		
		return elementNode;
	}

	private PElement Element;
	
	public PElement getElement() {
		return Element;
	}
	public void setElement(PElement element) {
		this.Element = element;
	}

	@Override
	public String toString() {
		return "ElementNode [Element=" + Element + "]";
	}
}
