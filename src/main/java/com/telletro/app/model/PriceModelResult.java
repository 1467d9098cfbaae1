/*
 * Wraps a list of PriceModel under content; it is null until set, and the stored list is returned
 * as the same reference.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class PriceModelResult implements Serializable {

	private List<PriceModel> content;

	public List<PriceModel> getContent() {
		return content;
	}

	public void setContent(List<PriceModel> content) {
		this.content = content;
	}

}
