/*
 * Wraps a list of MovieModel objects under content. The getter and setter pass the same list
 * reference through without copying.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class MovieModelResult implements Serializable {

	private List<MovieModel> content;

	public List<MovieModel> getContent() {
		return content;
	}

	public void setContent(List<MovieModel> content) {
		this.content = content;
	}

}
