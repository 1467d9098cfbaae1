/*
 * Holds one record of int and String fields behind getter and setter pairs, with no validation.
 * The ints read 0 and the Strings read null until set. Serialization follows the runtime-derived
 * version of this field list.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LeaseHourseModel implements Serializable {

	private int leasehourseId;
	/**
	 * A String here, whereas AccountModel holds userId as an int, so joining the two needs a
	 * conversion.
	 */
	private String userId;
	/**
	 * Like issale below, an int that defaults to 0, so an unset value reads the same as one
	 * explicitly set to 0.
	 */
	private int leasehourseType;
	private int issale;
	private String area;
	private String address;
	/**
	 * Kept as text, so no parsing or rounding happens here, and a value that is not a number is
	 * stored unchanged.
	 */
	private String leaseMoney;
	private String content;
	/**
	 * One String, not a list; nothing here splits or checks it.
	 */
	private String images;
	private String phoneNum;
	private String createTime;

	public int getLeasehourseId() {
		return leasehourseId;
	}

	public void setLeasehourseId(int leasehourseId) {
		this.leasehourseId = leasehourseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getLeasehourseType() {
		return leasehourseType;
	}

	public void setLeasehourseType(int leasehourseType) {
		this.leasehourseType = leasehourseType;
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

	public String getLeaseMoney() {
		return leaseMoney;
	}

	public void setLeaseMoney(String leaseMoney) {
		this.leaseMoney = leaseMoney;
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
