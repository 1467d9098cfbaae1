/*
 * Wraps a list of SaleHourseModel under content; setContent keeps the given reference, and
 * getContent returns it, or null before that.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class SaleHourseModelResult implements Serializable{

	private List<SaleHourseModel> content;

	public List<SaleHourseModel> getContent() {
		return content;
	}

	public void setContent(List<SaleHourseModel> content) {
		this.content = content;
	}

}
