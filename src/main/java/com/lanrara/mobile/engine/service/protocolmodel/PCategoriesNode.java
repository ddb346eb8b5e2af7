/*
 * Wraps a list of PCategoryNode and flattens it into model categories through
 * PCategory.convertToModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Category;

import java.util.ArrayList;
import java.util.List;

public class PCategoriesNode {
	/**
	 * A null wrapper, a null list or an empty list gives an empty result. A null node in the list
	 * throws NullPointerException, and a node with no category adds a null entry.
	 */
	public static List<Category> convertToModel(PCategoriesNode categoriesNode) {
		List<Category> categoryList = new ArrayList<Category>();
		
		if (categoriesNode != null && categoriesNode.getCategories() != null && categoriesNode.getCategories().size() > 0)
			for (PCategoryNode categoryNode : categoriesNode.getCategories())
				categoryList.add(
						PCategory.convertToModel(categoryNode.getCategory()));
		
		return categoryList;
	}
	
	/**
	 * It starts as an empty list, but setCategories can replace it with null, and the converter
	 * checks for that.
	 */
	private List<PCategoryNode> Categories = new ArrayList<PCategoryNode>();

	public List<PCategoryNode> getCategories() {
		return Categories;
	}
	public void setCategories(List<PCategoryNode> categories) {
		this.Categories = categories;
	}
	
	@Override
	public String toString() {
		return "PCategoriesNode [Categories=" + Categories + "]";
	}
}
