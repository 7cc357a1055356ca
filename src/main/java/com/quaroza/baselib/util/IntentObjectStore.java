/*
 * Passes arbitrary objects between Intents in one process. It puts a string key into the Intent
 * and keeps the object in a shared map under that key. getExtra removes the entry, so each stored
 * value can be taken only once; a missing key gives null.
 */
package com.quaroza.baselib.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class IntentObjectStore {

	public HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * Uses the smallest non-negative integer key not in use, so with "0" and "2" taken the new key
	 * is "1".
	 */
	private String store(Object value) {
		synchronized (this) {
			int c = 0;
			String key;
			while (true) {
				key = Integer.toString(c);
				if (!values.containsKey(key))
					break;
				c++;
			}
			values.put(key, value);
			return key;
		}
	}

	private Object take(String key) {
		synchronized (this) {
			if (values.containsKey(key)) {
				return values.remove(key);
			}
			return null;
		}
	}

	public void putExtra(String name, Object value, Intent intent) {
		intent.putExtra(name, store(value));
	}

	public Object getExtra(String name, Intent intent) {
		String key = intent.getStringExtra(name);
		if (TextUtils.isEmpty(key))
			return null;
		return take(key);
	}

	private static IntentObjectStore instance = null;

	private IntentObjectStore() {
	}

	public static synchronized IntentObjectStore getInstance() {
		if (instance == null) {
			instance = new IntentObjectStore();
		}
		return instance;
	}
}
