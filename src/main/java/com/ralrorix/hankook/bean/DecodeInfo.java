/*
 * Serializable decode result: id, text and image URL, plus qrcodeUrl, which CaptureActivity sets
 * to a local PNG file path rather than a web address.
 */
package com.ralrorix.hankook.bean;

import java.io.Serializable;

public class DecodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String imageUrl;
	private String qrcodeUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}
}
