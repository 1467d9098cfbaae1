/*
 * Wraps a list of MyOrderModel under content; the list stays null until it is set and is passed
 * through without being copied.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class MyOrderModelResult implements Serializable{

	private List<MyOrderModel> content;

	public List<MyOrderModel> getContent() {
		return content;
	}

	public void setContent(List<MyOrderModel> content) {
		this.content = content;
	}

	

	
}
