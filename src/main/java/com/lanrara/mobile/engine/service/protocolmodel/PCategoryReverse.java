package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.CategoryReverse;

import java.util.ArrayList;
import java.util.List;

/**
 * A category with the sites that offer it, as carried by the protocol.
 */
public class PCategoryReverse {
	private long id;
	private String code;
	private String description;
	private int type;
	private int status;
	private List<PSiteNodeReverse> Sites = new ArrayList<PSiteNodeReverse>();

	/**
	 * Null in, null out; sites pass through PSiteNodeReverse.
	 */
	public static CategoryReverse convertToModel(PCategoryReverse pCategoryReverse) {
		return (pCategoryReverse == null ? null : new CategoryReverse(pCategoryReverse.id, pCategoryReverse.code,
				pCategoryReverse.description, pCategoryReverse.type, pCategoryReverse.status,
				PSiteNodeReverse.convertToModel(pCategoryReverse.Sites)));
	}

	@Override
	public String toString() {
		return "CategoryReverse [id=" + id + ", code=" + code + ", description=" + description + ", type=" + type
				+ ", status=" + status + ", Sites=" + Sites + "]";
	}
}
