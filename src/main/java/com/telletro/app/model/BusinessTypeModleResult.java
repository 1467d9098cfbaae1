/*
 * Carries a list of BusinessTypeModel entries in one content field, with plain get and set
 * accessors over the stored list.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class BusinessTypeModleResult implements Serializable {

	private List<BusinessTypeModel> content;

	public List<BusinessTypeModel> getContent() {
		return content;
	}

	public void setContent(List<BusinessTypeModel> content) {
		this.content = content;
	}

}
