/*
 * Wraps a list of SaveModel under content; the field starts null, and the setter keeps the
 * caller's list without copying it.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class SaveModelResult implements Serializable {

	private List<SaveModel> content;

	public List<SaveModel> getContent() {
		return content;
	}

	public void setContent(List<SaveModel> content) {
		this.content = content;
	}


}
