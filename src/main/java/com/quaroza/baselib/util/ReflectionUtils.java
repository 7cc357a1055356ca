/*
 * Reads, replaces or invokes class members by name through reflection, opening access before each
 * use and reporting failure as a null result rather than an exception.
 */
package com.quaroza.baselib.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

	public static boolean reflectAccessible = true;

	public static Object swapField(String className, String fieldName, Object instance, Object newValue) {
		Object oldValue = null;
		try {
			Field field = Class.forName(className).getDeclaredField(fieldName);
			field.setAccessible(true);
			// The old value is read before the new one is set; on any failure null is returned, so
			// null alone does not show whether the swap happened.
			oldValue = field.get(instance);
			field.set(instance, newValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return oldValue;
	}

	public static Object getFieldValue(String fieldName, Object instance) {
		// Searches from the runtime class up through its superclasses, stopping before Object, so
		// the most derived declaration of the name wins; null when none is found.
		for (Class<?> clazz = instance.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(instance);
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static Object invokeMethod(String className, String methodName, Object instance, Class<?>[] parameterTypes,
			Object[] parameters) {
		Object result = null;
		try {
			// getMethod finds only public methods, inherited ones included; a void method or any
			// failure yields null.
			Method method = Class.forName(className).getMethod(methodName, parameterTypes);
			method.setAccessible(true);
			result = method.invoke(instance, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
