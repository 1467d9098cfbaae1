/*
 * Holds a list of MarrayModel entries; the list is kept by reference and is null until setContent
 * is called.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class MarrayModelResult implements Serializable {

	private List<MarrayModel> content;

	public List<MarrayModel> getContent() {
		return content;
	}

	public void setContent(List<MarrayModel> content) {
		this.content = content;
	}

}
