/*
 * Serializable bean of figures for one level: leave, leaveName, an order count, a user count and a
 * total order amount, all kept as strings. content holds a list of objects of this same type, so
 * one instance can carry a list of entries of the same shape.
 */
package com.telletro.app.ui.threeShop;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class ThreeLivesModel implements Serializable {

	/**
	 * Entries of the same type, nested under this object.
	 */
	private List<ThreeLivesModel> content;
	private String leave;
	private String leaveName;
	/**
	 * Counts and money are strings, so any arithmetic on them needs parsing first.
	 */
	private String oderCount;
	private String userCount;
	private String orderTotalMoney;

	public List<ThreeLivesModel> getContent() {
		return content;
	}

	public void setContent(List<ThreeLivesModel> content) {
		this.content = content;
	}

	public String getLeave() {
		return leave;
	}

	public void setLeave(String leave) {
		this.leave = leave;
	}

	public String getLeaveName() {
		return leaveName;
	}

	public void setLeaveName(String leaveName) {
		this.leaveName = leaveName;
	}

	public String getOderCount() {
		return oderCount;
	}

	public void setOderCount(String oderCount) {
		this.oderCount = oderCount;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}

}
