/*
 * Holds one record of int and String fields behind getter and setter pairs, with no checks. Ints
 * read 0 and Strings read null until set. OrderInfoResult wraps a list of these.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class OrderInfo implements Serializable {

	private int orderId;
	private String body;
	private String detial;
	/**
	 * Stored as a String while payType and orderState are ints, so nothing here parses or rounds
	 * it.
	 */
	private String fee;
	private int payType;
	/**
	 * An int defaulting to 0, so an unset state reads the same as one set to 0, and any int is
	 * accepted.
	 */
	private int orderState;
	private String createTime;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDetial() {
		return detial;
	}

	public void setDetial(String detial) {
		this.detial = detial;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
