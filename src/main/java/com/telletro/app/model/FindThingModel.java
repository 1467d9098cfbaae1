/*
 * Wraps a single String, content, which is null until set and passes through unchecked.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FindThingModel implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
