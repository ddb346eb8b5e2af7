/*
 * Holds one PCategoryReverse, the per-item wrapper that PCategoriesReverse unpacks.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

public class PCategoryNodeReverse {
	private PCategoryReverse Category;
	
	public PCategoryReverse getCategory() {
		return Category;
	}
	public void setCategory(PCategoryReverse category) {
		Category = category;
	}
	
	@Override
	public String toString() {
		return "CategoryNodeReverse [Category=" + Category + "]";
	}
}
