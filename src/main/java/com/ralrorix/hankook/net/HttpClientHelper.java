/*
 * Sends every request over HttpURLConnection and wraps the status and body in a Response instead
 * of throwing. get appends parameters to the query string and post writes a multipart body. Both
 * go through execute, which first rewrites the server part of the address with serverUrl. It then
 * reads the body from the normal stream below status 400, or from the error stream otherwise.
 */
package com.ralrorix.hankook.net;

import com.ralrorix.hankook.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有接口请求共用的HTTP客户端。
 * 设置项 hankook.server（如 http://127.0.0.1:8080）不为空时，每个请求地址的协议、主机和端口都换成它，
 * 路径和参数不变；没有设置时使用代码里的地址。
 */
public class HttpClientHelper {

	private static final String TAG = HttpClientHelper.class.getSimpleName();

	public static final String SERVER_SETTING = "hankook.server";

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private static HttpClientHelper mHttpClientHelper;

	/**
	 * Synchronized, so threads that call it at the same moment still get the same instance.
	 */
	public static synchronized HttpClientHelper getInstance() {
		if (mHttpClientHelper == null) {
			mHttpClientHelper = new HttpClientHelper();
		}
		return mHttpClientHelper;
	}

	/**
	 * GET请求，params可以为null，值为null的参数不发送
	 */
	public Response get(String url, HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			// Starts with & when the URL already has a query; for example, a?x=1 plus y=2 gives
			// a?x=1&y=2. Parameter order follows the HashMap and is not fixed.
			char separator = url.contains("?") ? '&' : '?';
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				try {
					// Only values are URL-encoded; keys are appended exactly as given.
					sb.append(separator).append(entry.getKey()).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					LogUtil.error(TAG, e.toString());
				}
				separator = '&';
			}
		}
		return execute(sb.toString(), null);
	}

	public Response post(String url, MultipartEntity entity) {
		return execute(url, entity);
	}

	private Response execute(String url, MultipartEntity entity) {
		// A Response comes back in every case: the status code and body when the call completes,
		// or only the error text when an exception occurs.
		Response resp = new Response();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (entity != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// The multipart boundary is part of this header value, so it must come from the
				// same entity that writes the body.
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream os = conn.getOutputStream();
				entity.writeTo(os);
				os.close();
			}
			resp.setStatusCode(conn.getResponseCode());
			// Statuses of 400 and above read the error stream, so error bodies still reach the
			// caller for parsing; a null stream leaves the body unset.
			InputStream is = resp.getStatusCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (is != null) {
				resp.setResponseStr(readStream(is));
			}
		} catch (Exception e) {
			LogUtil.error(TAG, url, e);
			resp.setError(e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resp;
	}

	/**
	 * 按设置项换掉地址中的服务器部分
	 */
	private String serverUrl(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.length() == 0) {
			return url;
		}
		int hostStart = url.indexOf("://");
		// An address without :// cannot be split into server and path, so it is used as is.
		if (hostStart < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', hostStart + 3);
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}

	private String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		// Decodes the whole body as UTF-8, whatever charset the response headers name.
		return out.toString("UTF-8");
	}
}
