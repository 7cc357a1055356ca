/*
 * Converts any object to text: null maps to the empty string, strings are returned as they are,
 * and other objects go through their toString.
 */
package com.quaroza.baselib.util;

public class ObjectUtils {
    public static String toStringOrEmpty(Object object) {
        if (object == null) {
            return "";
        }

        if (object instanceof String) {
            return (String) object;
        } else {
            return object.toString();
        }
    }
}
