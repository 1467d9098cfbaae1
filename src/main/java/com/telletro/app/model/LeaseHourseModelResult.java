/*
 * Wraps a list of LeaseHourseModel entries; content remains null until setContent supplies a list,
 * which is kept by reference.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class LeaseHourseModelResult implements Serializable {
	private List<LeaseHourseModel> content;

	public List<LeaseHourseModel> getContent() {
		return content;
	}

	public void setContent(List<LeaseHourseModel> content) {
		this.content = content;
	}

}
