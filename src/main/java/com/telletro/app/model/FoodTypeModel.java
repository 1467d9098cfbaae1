/*
 * Holds one food category's id and name as Strings, unlike DishType and GoodTypeModel, which keep
 * the id as an int.
 */
package com.telletro.app.model;

import java.io.Serializable;

public class FoodTypeModel implements Serializable {

	private String delicacyTypeId;
	private String delicacyTypeName;


	public String getDelicacyTypeId() {
		return delicacyTypeId;
	}

	public void setDelicacyTypeId(String delicacyTypeId) {
		this.delicacyTypeId = delicacyTypeId;
	}

	public String getDelicacyTypeName() {
		return delicacyTypeName;
	}

	public void setDelicacyTypeName(String delicacyTypeName) {
		this.delicacyTypeName = delicacyTypeName;
	}

}
