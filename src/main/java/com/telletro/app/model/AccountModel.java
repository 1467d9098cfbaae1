/*
 * Holds one account record as plain fields, each behind a getter and setter pair, and has no other
 * logic, so nothing is checked, trimmed or converted on the way in or out. It is Serializable with
 * no declared serialVersionUID, so the runtime derives the stream version from the class shape.
 * Adding, removing or retyping a field therefore stops copies written before the change from
 * reading back. equals and hashCode are not overridden, so two instances holding the same values
 * compare unequal.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AccountModel implements Serializable {

	/**
	 * An int, so it reads 0 until set. The listing models such as SaleHourseModel keep userId as a
	 * String, so matching them against this value needs a conversion.
	 */
	private int userId;
	private int userType;
	private int shopTypeId;
	private String nickName;
	private String phoneNum;
	private String face;
	private String carShort;
	private String carNum;
	private String carType;
	private String carHost;
	private String carRegistTime;
	private String driverName;
	private String driverCardID;
	private String firstDrivingTime;
	private String isInvite;
	private String isAddShop;
	/**
	 * Kept as a String while shopTypeId above is an int, and nothing here links or checks the two.
	 */
	private String shopId;
	/**
	 * Like isInvite and isAddShop, this flag is free text: the setter takes any string, null
	 * included, and callers decide what each value means.
	 */
	private String stopFlag;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getShopTypeId() {
		return shopTypeId;
	}

	public void setShopTypeId(int shopTypeId) {
		this.shopTypeId = shopTypeId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getCarShort() {
		return carShort;
	}

	public void setCarShort(String carShort) {
		this.carShort = carShort;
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

	public String getCarHost() {
		return carHost;
	}

	public void setCarHost(String carHost) {
		this.carHost = carHost;
	}

	public String getCarRegistTime() {
		return carRegistTime;
	}

	public void setCarRegistTime(String carRegistTime) {
		this.carRegistTime = carRegistTime;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverCardID() {
		return driverCardID;
	}

	public void setDriverCardID(String driverCardID) {
		this.driverCardID = driverCardID;
	}

	public String getFirstDrivingTime() {
		return firstDrivingTime;
	}

	public void setFirstDrivingTime(String firstDrivingTime) {
		this.firstDrivingTime = firstDrivingTime;
	}

	public String getIsInvite() {
		return isInvite;
	}

	public void setIsInvite(String isInvite) {
		this.isInvite = isInvite;
	}

	public String getIsAddShop() {
		return isAddShop;
	}

	public void setIsAddShop(String isAddShop) {
		this.isAddShop = isAddShop;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getStopFlag() {
		return stopFlag;
	}

	public void setStopFlag(String stopFlag) {
		this.stopFlag = stopFlag;
	}

}
