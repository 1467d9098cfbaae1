/*
 * Holds one listing record: an int id and flag, plus String fields that include the poster's
 * nickName, userFace and phoneNum. There are only getters and setters, with no validation. Ints
 * read 0 and Strings read null until set.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SenconhandleModel implements Serializable {

	private int senconhandleId;
	/**
	 * A String, while AccountModel and FriendmsgModel hold userId as an int, so joining records
	 * needs a conversion.
	 */
	private String userId;
	/**
	 * An int defaulting to 0, so an unset value reads the same as one set to 0.
	 */
	private int issencond;
	private String title;
	/**
	 * Text, not a number, so nothing here parses or rounds it, and any arithmetic needs a parse
	 * first.
	 */
	private String price;
	private String address;
	private String content;
	/**
	 * One String, not a list; nothing here splits or checks it.
	 */
	private String images;
	private String nickName;
	private String userFace;
	private String phoneNum;
	private String createTime;

	public int getSenconhandleId() {
		return senconhandleId;
	}

	public void setSenconhandleId(int senconhandleId) {
		this.senconhandleId = senconhandleId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIssencond() {
		return issencond;
	}

	public void setIssencond(int issencond) {
		this.issencond = issencond;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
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
