/*
 * Holds six String fields behind getter and setter pairs, with no checks or conversion. Every
 * field is null until its setter runs.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class DriverOrderModel implements Serializable {

	/**
	 * The id is held as text, unlike the int ids in classes such as OrderInfo, so comparing the
	 * two kinds needs a conversion.
	 */
	private String taxiorderId;
	private String taxiorderType;
	private String passengerName;
	private String passengerPhone;
	private String passengerFace;
	/**
	 * Stored as a String, so nothing here parses or rounds it. Any arithmetic needs the caller to
	 * convert it first, and a value that is not a number passes through unchanged.
	 */
	private String price;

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

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerPhone() {
		return passengerPhone;
	}

	public void setPassengerPhone(String passengerPhone) {
		this.passengerPhone = passengerPhone;
	}

	public String getPassengerFace() {
		return passengerFace;
	}

	public void setPassengerFace(String passengerFace) {
		this.passengerFace = passengerFace;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
