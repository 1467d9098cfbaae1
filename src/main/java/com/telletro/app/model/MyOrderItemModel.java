/*
 * Holds one line of a placed order as Strings: the dish name, image, quantity, fee, order id and
 * trade number.
 */
package com.telletro.app.model;

import java.io.Serializable;

public class MyOrderItemModel implements Serializable {

	/**
	 * delicacyFee and delicacyNum are text, so any arithmetic with them, such as a line total,
	 * needs the caller to parse both first.
	 */
	private String delicacyFee;
	private String delicacyorderName;
	private String delicacyNum;
	private String delicacyorderId;
	private String out_trade_no;//单号
	private String delicacyImage;

	public String getDelicacyImage() {
		return delicacyImage;
	}

	public void setDelicacyImage(String delicacyImage) {
		this.delicacyImage = delicacyImage;
	}

	/**
	 * The accessors keep the underscore, so bean tools see the property as out_trade_no.
	 */
	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getDelicacyorderId() {
		return delicacyorderId;
	}

	public void setDelicacyorderId(String delicacyorderId) {
		this.delicacyorderId = delicacyorderId;
	}

	public String getDelicacyNum() {
		return delicacyNum;
	}

	public void setDelicacyNum(String delicacyNum) {
		this.delicacyNum = delicacyNum;
	}

	public String getDelicacyFee() {
		return delicacyFee;
	}

	public void setDelicacyFee(String delicacyFee) {
		this.delicacyFee = delicacyFee;
	}

	public String getDelicacyorderName() {
		return delicacyorderName;
	}

	public void setDelicacyorderName(String delicacyorderName) {
		this.delicacyorderName = delicacyorderName;
	}
}
