/*
 * Holds a list of CarOrderModel records; getContent returns exactly the list last passed to
 * setContent, or null if none was passed.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class CarOrderModelResult implements Serializable {

	private List<CarOrderModel> content;

	public List<CarOrderModel> getContent() {
		return content;
	}

	public void setContent(List<CarOrderModel> content) {
		this.content = content;
	}

}
