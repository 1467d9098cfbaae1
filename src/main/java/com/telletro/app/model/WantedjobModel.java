/*
 * Holds one job-wanted post as plain settable data: who posted it and how to reach them, what they
 * ask for, and when it was created. Only the id and partTimeJob are ints; every other value, age
 * and jobMoney included, is text.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WantedjobModel implements Serializable {

	private int wantedjobId;
	private String title;
	private String personName;
	private String sex;
	private String age;
	private String jobMoney;
	/**
	 * partTimeJob is an int with no range check here, so any value set is kept as is.
	 */
	private int partTimeJob;
	private String content;
	private String phoneNum;
	/**
	 * createTime is stored as text in whatever format it was set with; no parsing happens in this
	 * class.
	 */
	private String createTime;

	public int getWantedjobId() {
		return wantedjobId;
	}

	public void setWantedjobId(int wantedjobId) {
		this.wantedjobId = wantedjobId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJobMoney() {
		return jobMoney;
	}

	public void setJobMoney(String jobMoney) {
		this.jobMoney = jobMoney;
	}

	public int getPartTimeJob() {
		return partTimeJob;
	}

	public void setPartTimeJob(int partTimeJob) {
		this.partTimeJob = partTimeJob;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
