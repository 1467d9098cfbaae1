/*
 * Describes a taxi and its driver as plain settable data: the user and order it belongs to, who
 * drives it and how to reach them, the car itself, a rating, an order count and a position. Every
 * field is a String and nothing is computed, so an instance holds exactly what was set.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TaxiModel implements Serializable {

	/**
	 * userId and taxiorderId are Strings here, unlike the int ids of other models in this package,
	 * so comparisons must use equals rather than ==.
	 */
	private String userId;
	private String taxiorderId;
	private String taxiorderType;
	private String driverName;
	private String driverPhone;
	private String driverFace;
	private String carNum;
	private String carType;
	private String carState;
	private String starLevel;
	private String orderCount;
	/**
	 * Latitude and longitude are text, like starLevel and orderCount above, so a caller must parse
	 * them before any arithmetic.
	 */
	private String latitude;
	private String longitude;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTaxiorderId() {
		return taxiorderId;
	}

	public void setTaxiorderId(String taxiorderId) {
		this.taxiorderId = taxiorderId;
	}

	public String getTaxiorderType() {
		return taxiorderType;
	}

	public void setTaxiorderType(String taxiorderType) {
		this.taxiorderType = taxiorderType;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public String getDriverFace() {
		return driverFace;
	}

	public void setDriverFace(String driverFace) {
		this.driverFace = driverFace;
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

	public String getCarState() {
		return carState;
	}

	public void setCarState(String carState) {
		this.carState = carState;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
