/*
 * Builds multipart bodies in browser-compatible mode with UTF-8 text. newEntity creates an empty
 * body, addText adds a text/plain UTF-8 field, and addFile adds a file part read from a path.
 */
package com.ralrorix.hankook.oauth;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 三个开放平台上传接口共用的multipart请求体
 */
public class MultipartUtil {

	private static final ContentType TEXT = ContentType.create("text/plain", Charset.forName("UTF-8"));

	public static MultipartEntity newEntity() {
		return new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
	}

	/**
	 * 值为null时按空字符串发送
	 */
	public static void addText(MultipartEntity entity, String name, String value) {
		entity.addPart(name, new StringBody(value == null ? "" : value, TEXT));
	}

	public static void addFile(MultipartEntity entity, String name, String filePath) {
		// FileBody reads the file when the entity is written, so the path must still point to a
		// readable file when the request is sent.
		entity.addPart(name, new FileBody(new File(filePath)));
	}
}
