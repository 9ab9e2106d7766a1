package com.ralrorix.hankook.oauth.sina;

import com.ralrorix.hankook.oauth.MultipartUtil;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 新浪微博：授权页地址和statuses/upload的请求体
 */
public class SinaOAuth {

	/** 开放平台分配的App Key和回调地址，发布前填写 */
	public static final String APP_KEY = "";
	public static final String REDIRECT_URL = "http://www.sina.com";

	public static String getAuthorizeUrl() {
		return "https://api.weibo.com/oauth2/authorize?client_id=" + APP_KEY + "&response_type=token&redirect_uri="
				+ REDIRECT_URL + "&display=mobile";
	}

	public static MultipartEntity constructMultipartEntity(String accessToken, String content, String filePath) {
		MultipartEntity entity = MultipartUtil.newEntity();
		MultipartUtil.addText(entity, "access_token", accessToken);
		MultipartUtil.addText(entity, "status", content);
		MultipartUtil.addFile(entity, "pic", filePath);
		return entity;
	}
}
