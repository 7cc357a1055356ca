/*
 * Converts between arrays and lists: asList returns Arrays.asList's fixed-size view of the array,
 * while toStringList copies the elements into a resizable ArrayList.
 */
package com.quaroza.baselib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {
	public static List<? extends Object> asList(Object[] array) {
		return Arrays.asList(array);
	}

	public static Object[] toObjectArray(List<?> list) {
		return list.toArray();
	}

	public static ArrayList<String> toStringList(String[] array) {
		List<String> list = Arrays.asList(array);
		return new ArrayList<String>(list);
	}

	public static Object[] toStringArray(List<String> list) {

		return list.toArray(new String[list.size()]);
	}
}
