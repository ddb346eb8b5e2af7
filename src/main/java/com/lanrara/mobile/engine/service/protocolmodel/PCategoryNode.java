/*
 * Wraps one PCategory and converts a list of such wrappers into model categories through
 * PCategory.convertToModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Category;

import java.util.ArrayList;
import java.util.List;

public class PCategoryNode {
	/**
	 * Only a null list is guarded, and an empty list still gives an empty result through the loop.
	 * A null node throws NullPointerException, while a node with no category adds a null entry.
	 */
	public static List<Category> convertToModel(List<PCategoryNode> categoryNodeList) {
		List<Category> categoryList = new ArrayList<Category>();
		
		if (categoryNodeList != null)
			for (PCategoryNode categoryNode : categoryNodeList)
				categoryList.add(
						PCategory.convertToModel(categoryNode.getCategory()));
		
		return categoryList;
	}
	
	private PCategory Category;

	public PCategory getCategory() {
		return Category;
	}
	public void setCategory(PCategory category) {
		this.Category = category;
	}

	@Override
	public String toString() {
		return "CategoryNode [Category=" + Category + "]";
	}	
}
