/*
 * A name paired with a selection flag. The flag is kept as a String, so its values are whatever
 * the caller stores there.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SlectBean implements Serializable {

	private String name;
	private String isSelect;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

}
