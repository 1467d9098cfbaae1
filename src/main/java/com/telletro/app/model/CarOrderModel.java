/*
 * Holds one ride order's passenger, driver and vehicle details as serializable String fields, set
 * and read through accessors with no checks.
 */
package com.telletro.app.model;

import java.io.Serializable;

public class CarOrderModel implements Serializable {

	/**
	 * createTime is a String, so any ordering by time requires the caller to parse it first.
	 */
	private String createTime;
	/**
	 * passengerPhone and driverPhone are separate fields, one per party; the driverPhone accessors
	 * sit at the end of the class.
	 */
	private String passengerPhone;
	private String carType;
	private String carNum;
	private String town;
	private String passengerName;
	/**
	 * taxiorderType is kept as text; no parsing into a number or enum happens here.
	 */
	private String taxiorderType;
	/**
	 * driverFace and passengerFace mirror each other, one per party; like every field here, each
	 * stays null until its setter runs.
	 */
	private String driverFace;
	private String driverName;
	private String passengerFace;
	private String driverPhone;

	public String getPassengerFace() {
		return passengerFace;
	}

	public void setPassengerFace(String passengerFace) {
		this.passengerFace = passengerFace;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverFace() {
		return driverFace;
	}

	public void setDriverFace(String driverFace) {
		this.driverFace = driverFace;
	}

	public String getTaxiorderType() {
		return taxiorderType;
	}

	public void setTaxiorderType(String taxiorderType) {
		this.taxiorderType = taxiorderType;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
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

	public String getPassengerPhone() {
		return passengerPhone;
	}

	public void setPassengerPhone(String passengerPhone) {
		this.passengerPhone = passengerPhone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}
}
