/*
 * Wraps a list of WantedjobModel under content, returning exactly the reference passed to
 * setContent, or null before that call.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class PersonJobModelResult implements Serializable{

	private List<WantedjobModel> content;

	public List<WantedjobModel> getContent() {
		return content;
	}

	public void setContent(List<WantedjobModel> content) {
		this.content = content;
	}


	
}
