/*
 * Stand-in for Google Tag Manager v3 (not served by any registry): the data layer keeps the latest value
 * pushed under each key.
 */
package com.google.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
	private final Map<Object, Object> model = new HashMap<Object, Object>();

	/** A map of the given keys and values, in turn. */
	public static Map<Object, Object> mapOf(Object... keysAndValues) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	public void push(Map<Object, Object> update) {
		model.putAll(update);
	}

	public Object get(String key) {
		// A dotted key is not followed into nested maps here, unlike Tag Manager.
		return model.get(key);
	}
}
