/*
 * Holds one record of int and String fields behind getter and setter pairs. It has the same shape
 * as LeaseHourseModel, but with saleMoney in place of leaseMoney and no type field. Nothing is
 * validated; ints read 0 and Strings read null until set.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SaleHourseModel implements Serializable {

	private int salehourseId;
	/**
	 * A String, while AccountModel holds userId as an int, so matching the two needs a conversion.
	 */
	private String userId;
	/**
	 * An int defaulting to 0, so an unset value reads the same as 0, and any int is accepted.
	 */
	private int issale;
	private String area;
	private String address;
	/**
	 * Text, so it is never parsed or rounded here, and a value that is not a number is stored
	 * unchanged.
	 */
	private String saleMoney;
	private String content;
	private String images;
	private String phoneNum;
	private String createTime;

	public int getSalehourseId() {
		return salehourseId;
	}

	public void setSalehourseId(int salehourseId) {
		this.salehourseId = salehourseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIssale() {
		return issale;
	}

	public void setIssale(int issale) {
		this.issale = issale;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSaleMoney() {
		return saleMoney;
	}

	public void setSaleMoney(String saleMoney) {
		this.saleMoney = saleMoney;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
