/*
 * Wraps a list of CinematimeModel entries; no copying or validation happens, so callers share the
 * list they pass in.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class CinematimeModelResult implements Serializable {

	private List<CinematimeModel> content;

	public List<CinematimeModel> getContent() {
		return content;
	}

	public void setContent(List<CinematimeModel> content) {
		this.content = content;
	}

}
