/*
 * getKey ignores name and always returns the one default key, so every name, null included, gives
 * the same key.
 */
package com.solmero.activity.util;

/**
 * The key that HttpRequest.encode shifts each byte by. The app has one key, its default, which the
 * empty name gives; it is never empty, as encode divides by its length.
 */
public class KeyProvider {
	private static final String DEFAULT_KEY = "solmero";

	public static String getKey(String name) {
		return DEFAULT_KEY;
	}
}
