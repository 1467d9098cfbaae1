/*
 * Wraps a list of RouteModel under content; the accessors store and return the given reference,
 * which is null by default.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class RouteModelResult implements Serializable {

	private List<RouteModel> content;

	public List<RouteModel> getContent() {
		return content;
	}

	public void setContent(List<RouteModel> content) {
		this.content = content;
	}


}
