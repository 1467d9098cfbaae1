/*
 * Holds an int foodId and five String fields behind getters and setters, with no checks. The
 * Strings stay null until set.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SaveModel implements Serializable {

	private int foodId;
	private String foodName;
	private String address;
	private String content;
	/**
	 * A single String named image, unlike the images field used by most other models, so shared
	 * code must pick the right getter.
	 */
	private String image;
	/**
	 * Named phone rather than the phoneNum used elsewhere, so code reading several models cannot
	 * use one getter name.
	 */
	private String phone;

	public int getFoodId() {
		return foodId;
	}

	public void setFoodId(int foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
