/*
 * Wraps a list of SenconhandleModel under content; the list is null until set, and the getter
 * returns the same reference it was given.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class SenconhandleModelResult implements Serializable{

	private List<SenconhandleModel> content;

	public List<SenconhandleModel> getContent() {
		return content;
	}

	public void setContent(List<SenconhandleModel> content) {
		this.content = content;
	}


}
