/*
 * Holds one shop's listing data as a serializable bean: contact details, five paired
 * text-and-image slots, pricing and promotion values, and opening times. Every field except
 * businessId is a String, so prices, star counts and times go in and come out as text, and any
 * arithmetic or comparison needs parsing by the caller. The accessors only read and assign fields.
 * Nothing is derived, validated or kept in step between overlapping fields such as businessId and
 * shopId, or phone and phoneNum.
 */
package com.telletro.app.model;

import java.io.Serializable;

public class BusinessModel implements Serializable {

	private String address;
	private String image;
	/**
	 * The only numeric field. It defaults to 0 when never set, which a caller cannot tell apart
	 * from a real id of 0.
	 */
	private int businessId;
	/**
	 * phone and phoneNum are independent fields; setting one leaves the other unchanged, so
	 * callers must read whichever one was actually set.
	 */
	private String phone;
	private String businessName;
	/**
	 * content1 to content5 pair with images1 to images5 by number; each slot is optional and stays
	 * null until its setter is called.
	 */
	private String content1;
	private String images1;
	private String content2;
	private String images2;
	private String content3;
	private String images3;
	private String content4;
	private String images4;
	private String content5;
	private String images5;
	private String phoneNum;
	private String createTime;
	/**
	 * istransfe and istakeout are kept as String rather than boolean; no conversion happens here,
	 * so callers compare the text values themselves.
	 */
	private String istransfe;
	private String istakeout;
	private String type;

	/**
	 * shopId is a String while businessId is an int, and the class does not link the two;
	 * businessName and shopName are likewise separate fields.
	 */
	private String shopId;//商家ID
	private String userId;//商家帐号ID

	private String shopName;//商家名字
	/**
	 * The price and fee fields below hold text, so for example a startPrice of "20" must be parsed
	 * to a number before it can be compared with a basket total.
	 */
	private String startPrice;//起送价格
	private String personPrice;//人均
	private String runPrice;//运费
	private String starNum;//星数量
	private String fullFee;//满减金额
	private String topdesc;//商家简单介绍
	private String fullSale;//满多少赠送优惠券

	private String newFee;//新用户金额
	private String newSale;//新用户优惠券

	/**
	 * runTime is stored apart from startTime and endTime; none is derived from the others, so
	 * updating one leaves the rest as they were.
	 */
	private String runTime;//运营时间
	private String startTime;
	private String endTime;

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getFullSale() {
		return fullSale;
	}

	public void setFullSale(String fullSale) {
		this.fullSale = fullSale;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRunPrice() {
		return runPrice;
	}

	public void setRunPrice(String runPrice) {
		this.runPrice = runPrice;
	}

	public String getTopdesc() {
		return topdesc;
	}

	public void setTopdesc(String topdesc) {
		this.topdesc = topdesc;
	}

	public String getFullFee() {
		return fullFee;
	}

	public void setFullFee(String fullFee) {
		this.fullFee = fullFee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPersonPrice() {
		return personPrice;
	}

	public void setPersonPrice(String personPrice) {
		this.personPrice = personPrice;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getNewSale() {
		return newSale;
	}

	public void setNewSale(String newSale) {
		this.newSale = newSale;
	}

	public String getNewFee() {
		return newFee;
	}

	public void setNewFee(String newFee) {
		this.newFee = newFee;
	}

	public String getStarNum() {
		return starNum;
	}

	public void setStarNum(String starNum) {
		this.starNum = starNum;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIstransfe() {
		return istransfe;
	}

	public void setIstransfe(String istransfe) {
		this.istransfe = istransfe;
	}

	public String getIstakeout() {
		return istakeout;
	}

	public void setIstakeout(String istakeout) {
		this.istakeout = istakeout;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the primitive id, which is 0 when setBusinessId was never called.
	 */
	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getImages1() {
		return images1;
	}

	public void setImages1(String images1) {
		this.images1 = images1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getImages2() {
		return images2;
	}

	public void setImages2(String images2) {
		this.images2 = images2;
	}

	public String getContent3() {
		return content3;
	}

	public void setContent3(String content3) {
		this.content3 = content3;
	}

	public String getImages3() {
		return images3;
	}

	public void setImages3(String images3) {
		this.images3 = images3;
	}

	public String getContent4() {
		return content4;
	}

	public void setContent4(String content4) {
		this.content4 = content4;
	}

	public String getImages4() {
		return images4;
	}

	public void setImages4(String images4) {
		this.images4 = images4;
	}

	public String getContent5() {
		return content5;
	}

	public void setContent5(String content5) {
		this.content5 = content5;
	}

	public String getImages5() {
		return images5;
	}

	public void setImages5(String images5) {
		this.images5 = images5;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
