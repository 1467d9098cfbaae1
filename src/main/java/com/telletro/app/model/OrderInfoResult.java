/*
 * Wraps a list of OrderInfo objects under content. The list reference is passed through without
 * copying.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class OrderInfoResult implements Serializable {

	private List<OrderInfo> content;

	public List<OrderInfo> getContent() {
		return content;
	}

	public void setContent(List<OrderInfo> content) {
		this.content = content;
	}

}
