/*
 * Wraps a list of UpdateVersionModel under content; the field starts null, and the accessors pass
 * the same list reference in and out.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class UpdateVersionModelResult implements Serializable {

	private List<UpdateVersionModel> content;

	public List<UpdateVersionModel> getContent() {
		return content;
	}

	public void setContent(List<UpdateVersionModel> content) {
		this.content = content;
	}

}
