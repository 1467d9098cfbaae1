/*
 * Wraps a list of AdvertisesModel items; setContent stores the given list reference and getContent
 * hands back that same reference.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class AdvertisesModelResult implements Serializable {
	private List<AdvertisesModel> content;

	public List<AdvertisesModel> getContent() {
		return content;
	}

	public void setContent(List<AdvertisesModel> content) {
		this.content = content;
	}

}
