/*
 * Serializable news item with a title, text, image URL and creation and update times, all plain
 * strings with getters and setters. The times are kept as given; nothing here parses or orders
 * them.
 */
package com.ralrorix.hankook.bean;

import java.io.Serializable;

public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String text;
	private String createdAt;
	private String updatedAt;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
