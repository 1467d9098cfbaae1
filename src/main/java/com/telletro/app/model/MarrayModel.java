/*
 * Holds one personal profile entry as a serializable bean: contact numbers, personal attributes,
 * descriptions and media references. Every field but marryId is a String, so age, height, weight
 * and income keep whatever text was set, with no unit handling or range check. Accessors only read
 * and assign fields, and nothing is derived from one field to another.
 */
package com.telletro.app.model;

import java.io.Serializable;

public class MarrayModel implements Serializable {
	/**
	 * userId is kept apart from marryId; the class does not relate the two.
	 */
	private String userId;
	/**
	 * weixinNum and qqNum start as empty strings, so their getters return "" rather than null
	 * before any setter runs. The other String fields start as null.
	 */
	private String weixinNum="";
	private String qqNum="";
	/**
	 * Primitive id, 0 when never set.
	 */
	private int marryId;
	private String nickName;
	/**
	 * ismarry is stored as text, with no boolean conversion here.
	 */
	private String ismarry;
	private String advertisesAge;//年龄
	private String phoneNum;//电话号码
	private String jobMoney;//收入
	private String address;//所在地
	/**
	 * vidio and images are each a single String, not a list, so this class holds one value per
	 * entry for each.
	 */
	private String vidio;
	private String sex;
	private String qualifications;//学历
	private String weight;//体重
	private String hobby;
	private String job;//工作
	private String owndec;//自我介绍
	private String otherdec;//对对方要求
	private String height;//身高
	private String images;//图片
	private String createTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWeixinNum() {
		return weixinNum;
	}

	public void setWeixinNum(String weixinNum) {
		this.weixinNum = weixinNum;
	}

	public String getQqNum() {
		return qqNum;
	}

	public void setQqNum(String qqNum) {
		this.qqNum = qqNum;
	}

	public String getAdvertisesAge() {
		return advertisesAge;
	}

	public void setAdvertisesAge(String advertisesAge) {
		this.advertisesAge = advertisesAge;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getJobMoney() {
		return jobMoney;
	}

	public void setJobMoney(String jobMoney) {
		this.jobMoney = jobMoney;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getMarryId() {
		return marryId;
	}

	public void setMarryId(int marryId) {
		this.marryId = marryId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIsmarry() {
		return ismarry;
	}

	public void setIsmarry(String ismarry) {
		this.ismarry = ismarry;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOwndec() {
		return owndec;
	}

	public void setOwndec(String owndec) {
		this.owndec = owndec;
	}

	public String getVidio() {
		return vidio;
	}

	public void setVidio(String vidio) {
		this.vidio = vidio;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getQualifications() {
		return qualifications;
	}

	public void setQualifications(String qualifications) {
		this.qualifications = qualifications;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getOtherdec() {
		return otherdec;
	}

	public void setOtherdec(String otherdec) {
		this.otherdec = otherdec;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
