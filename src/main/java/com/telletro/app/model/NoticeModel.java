/*
 * Holds two Strings, type and message, behind getters and setters. type is free text, so no setter
 * limits it to a fixed set of values.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NoticeModel implements Serializable {

	private String type;
	private String message;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
