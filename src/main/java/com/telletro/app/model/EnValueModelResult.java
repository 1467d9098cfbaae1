/*
 * Wraps a list of EnValueModel entries in a serializable holder; getContent returns null until a
 * list is set.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class EnValueModelResult implements Serializable {

	private List<EnValueModel> content;

	public List<EnValueModel> getContent() {
		return content;
	}

	public void setContent(List<EnValueModel> content) {
		this.content = content;
	}

}
