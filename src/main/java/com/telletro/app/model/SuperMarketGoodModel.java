/*
 * Wraps a list of DishItem under content, with accessors that store and return the list reference
 * as given.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class SuperMarketGoodModel implements Serializable {


	private List<DishItem> content;

	public List<DishItem> getContent() {
		return content;
	}

	public void setContent(List<DishItem> content) {
		this.content = content;
	}


}
