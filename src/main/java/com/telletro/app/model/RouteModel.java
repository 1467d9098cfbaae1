/*
 * Holds one record: an int shunfengcarId and String fields for the rest, each behind a getter and
 * setter. Nothing is parsed or checked, and Strings stay null until set.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RouteModel implements Serializable {

	/**
	 * An int id, 0 until set, so an unset record cannot be told apart from one given id 0.
	 */
	private int shunfengcarId;
	private String nickName;
	private String face;
	private String phoneNum;
	private String beginAddress;
	private String endAddress;
	/**
	 * Text, so no date parsing happens here; ordering records by it compares characters.
	 */
	private String beginTime;
	/**
	 * A String, like fee below, so a count such as "3" stays text until a caller parses it.
	 */
	private String personNum;
	private String fee;
	/**
	 * A String under the same odd name that AreaModels uses, with no link between the two.
	 */
	private String provice;
	private String carNum;
	private String carType;

	public int getShunfengcarId() {
		return shunfengcarId;
	}

	public void setShunfengcarId(int shunfengcarId) {
		this.shunfengcarId = shunfengcarId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getBeginAddress() {
		return beginAddress;
	}

	public void setBeginAddress(String beginAddress) {
		this.beginAddress = beginAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getPersonNum() {
		return personNum;
	}

	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

}
