package com.allebex.tuxiaobei.app.format;

import java.util.List;

public class ListUtils {

	/** The list's size, 0 for null. */
	public static int sizeOf(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
