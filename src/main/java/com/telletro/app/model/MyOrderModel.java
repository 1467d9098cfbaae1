/*
 * Holds one order as a mutable bean: buyer and shop ids, name, address and phone, order and
 * payment state, a TakeOutModel for the shop, and a list of MyOrderItemModel entries. Every field
 * starts null. Each setter stores exactly what it is given, so callers can fill an instance field
 * by field in any order. Amounts such as fee are kept as Strings and must be parsed by whoever
 * uses them.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Without an explicit serialVersionUID, Java derives one from the class shape. Adding, removing or
 * retyping a field therefore stops earlier serialized instances from deserializing; the annotation
 * only hides the warning.
 */
@ SuppressWarnings ("serial")
public class MyOrderModel implements Serializable {
	
	private String userId;
	private String shopOrderId;
	private String username;
	private String useraddress;
	private String shopUserId;
	
	// The type refers to itself, so each nested entry can carry its own content list. The getter
	// and setter pass the list reference through without copying it, so changes made through
	// either side are shared.
	private List<MyOrderModel> content;
	private String orderState;
	private String payState;
	private String createTime;
	private String out_trade_no;
	private String payType;
	private String body;
	private String userphone;
	// Stored as text like every other field here. The class does no parsing or validation, so an
	// empty or malformed amount is kept as it is.
	private String fee;
	private String userLiuyan;
	private String detial;
	private TakeOutModel shopModel;
	
	
	// Stays null until setDelicacyList is called, because no empty default is created; code that
	// iterates it must check for null.
	private List<MyOrderItemModel> delicacyList;
	
	
	
	public List<MyOrderModel> getContent() {
		return content;
	}

	public void setContent(List<MyOrderModel> content) {
		this.content = content;
	}

	public String getUserLiuyan() {
		return userLiuyan;
	}

	public void setUserLiuyan(String userLiuyan) {
		this.userLiuyan = userLiuyan;
	}

	public TakeOutModel getShopModel() {
		return shopModel;
	}

	public void setShopModel(TakeOutModel shopModel) {
		this.shopModel = shopModel;
	}

	public List<MyOrderItemModel> getDelicacyList() {
		return delicacyList;
	}

	public void setDelicacyList(List<MyOrderItemModel> delicacyList) {
		this.delicacyList = delicacyList;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}

	public String getDetial() {
		return detial;
	}

	public void setDetial(String detial) {
		this.detial = detial;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getShopUserId() {
		return shopUserId;
	}

	public void setShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getShopOrderId() {
		return shopOrderId;
	}

	public void setShopOrderId(String shopOrderId) {
		this.shopOrderId = shopOrderId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	
	
	
	
	
	
}
