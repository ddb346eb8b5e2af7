/*
 * Wraps a PForm and converts between it and the domain Form in both directions, handing each
 * element to PElementNode. convertToModel reads the wrapped PForm, while convertFromModel builds a
 * new PForm and fills its element list.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Form;
import com.lanrara.mobile.engine.model.FormElement;

public class PFormNode {

	private PForm Form;
		
	public PFormNode(){
		
	}
	
	public PFormNode(PForm form){				
		setForm(form);
	}
	
	public PForm getForm() {
		return Form;
	}
	public void setForm(PForm form) {
		Form = form;
	}

	@Override
	public String toString() {
		return "FormNode [form=" + Form + "]";
	}
	
	public static Form convertToModel(PFormNode formNode){
		
		// A null node, or a node with no wrapped form, yields null rather than an empty Form.
		return (formNode==null || formNode.getForm()==null?null:
			new Form(formNode.getForm().getId(), formNode.getForm().getSiteId(), formNode.getForm().getCategoryId(), 
				formNode.getForm().getTimeslotId(), PElementNode.convertToModel(formNode.getForm().getElements())));
	}
	
	public static PFormNode convertFromModel(Form form){
		
		PFormNode formNode = null;
		
		if(form!=null){
			PForm pForm = new PForm(form.getId(), form.getSiteId(), form.getCategoryId(), form.getTimeslotId());
			// Converts each domain element one by one and appends it to the list that the PForm
			// constructor left empty, keeping the source order.
			for (FormElement formElement : form.getFormElementList()) {
				pForm.getElements().add(PElementNode.convertFromModel(formElement));
			}			
			formNode = new PFormNode(pForm);
		}
	
		return formNode;
	}
	
}
