package com.lanrara.mobile.engine.utility;

import java.util.ArrayList;
import java.util.List;

public final class UtilityReflection {

	/**
	 * Casts each element of a raw list to the given class; a null list gives null.
	 */
	public static <T> List<T> castList(Class<T> clazz, List<?> list) {
		if (list == null) {
			return null;
		}
		List<T> result = new ArrayList<T>(list.size());
		for (Object o : list) {
			result.add(clazz.cast(o));
		}
		return result;
	}

	private UtilityReflection() {
	}
}
