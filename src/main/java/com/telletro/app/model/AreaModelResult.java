/*
 * Holds a list of ProviceModel entries in a package-private content field, reachable from
 * same-package code as well as through the accessors.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class AreaModelResult implements Serializable {
	List<ProviceModel> content;

	public List<ProviceModel> getContent() {
		return content;
	}

	public void setContent(List<ProviceModel> content) {
		this.content = content;
	}

}
