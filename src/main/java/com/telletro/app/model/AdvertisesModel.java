/*
 * Holds one record of int, String and boolean fields behind getter and setter pairs, with no
 * validation or conversion. Every String is null and every number is 0 until set. The class is
 * serializable with a runtime-derived version, so changing a field changes that version.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AdvertisesModel implements Serializable {

	/**
	 * An int id, 0 until set, so an unset record cannot be told apart from one given id 0.
	 */
	private int advertisesId;
	private String title;
	private String advertisesAge;
	private String companyName;
	private String companyAddress;
	private String content;
	private String jobMoney;
	private String personNum;
	/**
	 * An int, while jobMoney and personNum beside it are Strings that are stored exactly as
	 * received and never parsed.
	 */
	private int partTimeJob;
	private String phoneNum;
	private String createTime;
	/**
	 * A boolean that defaults to false. It is not marked transient, so it is written and restored
	 * along with the other fields when the object is serialized.
	 */
	private boolean selected;

	public int getAdvertisesId() {
		return advertisesId;
	}

	public void setAdvertisesId(int advertisesId) {
		this.advertisesId = advertisesId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdvertisesAge() {
		return advertisesAge;
	}

	public void setAdvertisesAge(String advertisesAge) {
		this.advertisesAge = advertisesAge;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJobMoney() {
		return jobMoney;
	}

	public void setJobMoney(String jobMoney) {
		this.jobMoney = jobMoney;
	}

	public String getPersonNum() {
		return personNum;
	}

	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}

	public int getPartTimeJob() {
		return partTimeJob;
	}

	public void setPartTimeJob(int partTimeJob) {
		this.partTimeJob = partTimeJob;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
