package com.ralrorix.hankook.utils;

import java.util.HashMap;

public class URLUtil {

	/**
	 * 取出URL中问号后和#号后的全部参数，参数值保持原样，不做解码
	 */
	public static HashMap<String, String> parseUrl(String url) {
		HashMap<String, String> values = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start < 0) {
			start = url.indexOf('#');
		}
		if (start < 0) {
			return values;
		}
		String[] pairs = url.substring(start + 1).split("[&#?]");
		for (String pair : pairs) {
			int index = pair.indexOf('=');
			if (index > 0) {
				values.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return values;
	}
}
