/*
 * Builds the Tencent Weibo authorize URL and the multipart body for a picture upload. The
 * authorize URL asks for the token to come back directly to REDIRECT_URL (response_type=token).
 * The upload body carries the app key, the access token, the openid from UserManager's QQ token,
 * OAuth version 2.a, scope all, JSON format, the text and the image file.
 */
package com.ralrorix.hankook.oauth.qq;

import com.ralrorix.hankook.UserManager;
import com.ralrorix.hankook.oauth.MultipartUtil;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 腾讯微博：授权页地址和t/add_pic的请求体
 */
public class QQOAuth {

	/** 开放平台分配的App Key和回调地址，发布前填写 */
	public static final String APP_KEY = "";
	public static final String REDIRECT_URL = "http://www.qq.com";

	public static String getAuthorizeUrl() {
		return "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=" + APP_KEY
				+ "&response_type=token&redirect_uri=" + REDIRECT_URL;
	}

	/**
	 * openid是授权时保存的腾讯用户ID
	 */
	public static MultipartEntity constructMultipartEntity(String accessToken, String content, String filePath) {
		MultipartEntity entity = MultipartUtil.newEntity();
		MultipartUtil.addText(entity, "oauth_consumer_key", APP_KEY);
		MultipartUtil.addText(entity, "access_token", accessToken);
		MultipartUtil.addText(entity, "openid", UserManager.getInstance().getQQToken().getUserId());
		MultipartUtil.addText(entity, "oauth_version", "2.a");
		MultipartUtil.addText(entity, "scope", "all");
		MultipartUtil.addText(entity, "format", "json");
		MultipartUtil.addText(entity, "content", content);
		// pic is the only file part, and filePath must name a readable file when the request is
		// written.
		MultipartUtil.addFile(entity, "pic", filePath);
		return entity;
	}
}
