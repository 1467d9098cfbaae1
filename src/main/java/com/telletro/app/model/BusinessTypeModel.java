/*
 * Holds two String fields, businessTypeId and businessType, behind getters and setters. The id is
 * text, so no numeric range applies, and both fields stay null until set.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BusinessTypeModel implements Serializable {

	private String businessTypeId;
	private String businessType;

	public String getBusinessTypeId() {
		return businessTypeId;
	}

	public void setBusinessTypeId(String businessTypeId) {
		this.businessTypeId = businessTypeId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

}
