/*
 * Wraps one String, images, which is null until set and is not checked.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ImageModle implements Serializable {

	private String images;

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

}
