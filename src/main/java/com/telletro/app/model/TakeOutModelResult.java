/*
 * Wraps a list of TakeOutModel shops under content; the list is null until set and is passed
 * through by reference.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class TakeOutModelResult implements Serializable {

	private List<TakeOutModel> content;

	public List<TakeOutModel> getContent() {
		return content;
	}

	public void setContent(List<TakeOutModel> content) {
		this.content = content;
	}




	
}
