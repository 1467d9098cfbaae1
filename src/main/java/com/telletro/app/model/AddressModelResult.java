/*
 * Carries a list of AddressModel entries in one serializable field; getContent returns null until
 * setContent stores a list.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class AddressModelResult implements Serializable {
	private List<AddressModel> content;

	public List<AddressModel> getContent() {
		return content;
	}

	public void setContent(List<AddressModel> content) {
		this.content = content;
	}

}
