/*
 * Wraps a list of NoticeModel under content; it is null until setContent is called, and the getter
 * returns that same reference.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class NoticeModelResult implements Serializable{

	private List<NoticeModel> content;

	public List<NoticeModel> getContent() {
		return content;
	}

	public void setContent(List<NoticeModel> content) {
		this.content = content;
	}

}
