/*
 * Carries a list of FoodTypeModel entries; setContent keeps the given list reference, which
 * getContent later returns unchanged.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class FoodTypeModleResult implements Serializable {

	private List<FoodTypeModel> content;

	public List<FoodTypeModel> getContent() {
		return content;
	}

	public void setContent(List<FoodTypeModel> content) {
		this.content = content;
	}

}
