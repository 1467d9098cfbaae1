/*
 * Wraps a list of BusinessModel records; content is null until set, so callers check for null
 * before iterating.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class BusinessModleModelResult implements Serializable {

	private List<BusinessModel> content;

	public List<BusinessModel> getContent() {
		return content;
	}

	public void setContent(List<BusinessModel> content) {
		this.content = content;
	}

}
