/*
 * Serializable holder for one activity entry: its text, creation time and image URL, all kept as
 * strings with plain getters and setters, so it can be passed as a Serializable extra.
 */
package com.ralrorix.hankook.bean;

import java.io.Serializable;

public class ActiveInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private String createdAt;
	private String imageUrl;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
