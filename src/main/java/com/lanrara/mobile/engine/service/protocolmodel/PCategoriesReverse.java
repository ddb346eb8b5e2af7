/*
 * Wraps a list of PCategoryNodeReverse and flattens it into CategoryReverse models through
 * PCategoryReverse.convertToModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.CategoryReverse;

import java.util.ArrayList;
import java.util.List;

public class PCategoriesReverse {
	/**
	 * Reads the private field directly. A null wrapper, null list or empty list gives an empty
	 * result, and a null node in the list throws NullPointerException.
	 */
	public static List<CategoryReverse> convertToModel(PCategoriesReverse pCategoriesReverse) {
		List<CategoryReverse> categoryReverseList = new ArrayList<CategoryReverse>();
		
		if (pCategoriesReverse != null && pCategoriesReverse.Categories != null && pCategoriesReverse.Categories.size() > 0)
			for (PCategoryNodeReverse pCategoryNodeReverse : pCategoriesReverse.Categories)
				categoryReverseList.add(
						PCategoryReverse.convertToModel(pCategoryNodeReverse.getCategory()));
			
		return categoryReverseList;
	}
	
	private List<PCategoryNodeReverse> Categories = new ArrayList<PCategoryNodeReverse>();

	public List<PCategoryNodeReverse> getCategories() {
		return Categories;
	}
	public void setCategories(List<PCategoryNodeReverse> categories) {
		this.Categories = categories;
	}
	
	@Override
	public String toString() {
		return "CategoriesReverse [Categories=" + Categories + "]";
	}
}
