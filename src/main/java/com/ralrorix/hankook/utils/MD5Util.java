package com.ralrorix.hankook.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	private static final String TAG = MD5Util.class.getSimpleName();

	/**
	 * 字符串的MD5值，32位小写十六进制
	 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			LogUtil.error(TAG, e.toString());
		} catch (UnsupportedEncodingException e) {
			LogUtil.error(TAG, e.toString());
		}
		return null;
	}
}
