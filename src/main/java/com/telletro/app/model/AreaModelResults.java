/*
 * Holds a list of AreaModels entries in a package-private field; it is separate from
 * AreaModelResult, which holds ProviceModel entries.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class AreaModelResults implements Serializable {
	List<AreaModels> content;

	public List<AreaModels> getContent() {
		return content;
	}

	public void setContent(List<AreaModels> content) {
		this.content = content;
	}

}
