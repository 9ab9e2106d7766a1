package com.ralrorix.hankook.oauth.renren;

import com.ralrorix.hankook.oauth.MultipartUtil;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 人人网：授权页地址和photos.upload的请求体
 */
public class RenRenOAuth {

	/** 开放平台分配的App Key和回调地址，发布前填写 */
	public static final String APP_KEY = "";
	public static final String REDIRECT_URL = "http://graph.renren.com/oauth/login_success.html";

	public static String getAuthorizeUrl() {
		return "https://graph.renren.com/oauth/authorize?client_id=" + APP_KEY + "&response_type=token&redirect_uri="
				+ REDIRECT_URL + "&display=touch&scope=photo_upload";
	}

	public static MultipartEntity constructMultipartEntity(String accessToken, String content, String filePath) {
		MultipartEntity entity = MultipartUtil.newEntity();
		MultipartUtil.addText(entity, "method", "photos.upload");
		MultipartUtil.addText(entity, "v", "1.0");
		MultipartUtil.addText(entity, "format", "JSON");
		MultipartUtil.addText(entity, "access_token", accessToken);
		MultipartUtil.addText(entity, "caption", content);
		MultipartUtil.addFile(entity, "upload", filePath);
		return entity;
	}
}
