/*
 * Holds five String fields behind getters and setters, with no checks. Every field stays null
 * until its setter runs, and the serialized form follows the field list, so changing the fields
 * breaks reading older serialized copies.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AddressModel implements Serializable {

	private String useraddressId;
	private String username;
	private String userphone;
	private String useraddress;
	/**
	 * A String rather than a boolean, so any text is accepted, and nothing here keeps a single
	 * record marked across several.
	 */
	private String defaultFlag;

	public String getUseraddressId() {
		return useraddressId;
	}

	public void setUseraddressId(String useraddressId) {
		this.useraddressId = useraddressId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

}
