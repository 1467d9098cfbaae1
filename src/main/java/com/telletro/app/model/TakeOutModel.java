/*
 * Describes one shop as a mutable bean of String fields: name, address, phone, start and end
 * times, prices, and sale figures. MyOrderModel and SuperMarketDelicacyTypeModel embed it as their
 * shopModel. Every field starts null and is stored and returned unchanged, so flags and amounts
 * such as isclosed or startPrice stay text, and any numeric or boolean meaning is left to callers.
 * Only monthSaleCount has two accessor pairs.
 */
package com.telletro.app.model;

import java.io.Serializable;

@ SuppressWarnings ("serial")
public class TakeOutModel implements Serializable {
	
private String address;
private String shopName;
private String personPrice;
private String shopId;
private String startTime;
private String endTime;
private String runTime;
private String userId;
private String runPrice;
private String topdesc;
private String fullFee;
private String phone;
private String newSale;
private String newFee;
private String starNum;
private String startPrice;
private String fullSale;
private String shopImage;
private String isNewUser;
// Backing field for two accessor pairs, getMonthSaleCount/setMonthSaleCount and
// getMouthSaleCount/setMouthSaleCount, so both names always read and write this same value.
private String monthSaleCount;

private String ueshSale;

private String ueshFee;

// Kept as a String rather than a boolean, so the class accepts any text and leaves its meaning to
// callers.
private String isclosed;

public String getIsclosed() {
	return isclosed;
}
public void setIsclosed(String isclosed) {
	this.isclosed = isclosed;
}
public String getUeshSale() {
	return ueshSale;
}
public void setUeshSale(String ueshSale) {
	this.ueshSale = ueshSale;
}
public String getUeshFee() {
	return ueshFee;
}
public void setUeshFee(String ueshFee) {
	this.ueshFee = ueshFee;
}
public String getMonthSaleCount() {
	return monthSaleCount;
}
public void setMonthSaleCount(String monthSaleCount) {
	this.monthSaleCount = monthSaleCount;
}

// Returns monthSaleCount, the same as getMonthSaleCount; there is no separate field behind this
// name.
public String getMouthSaleCount() {
	return monthSaleCount;
}
// Overwrites monthSaleCount, so whichever setter runs last wins. For example,
// setMonthSaleCount("30") followed by setMouthSaleCount("12") leaves both getters returning "12".
// Removing either pair drops that bean property name while the field stays.
public void setMouthSaleCount(String mouthSaleCount) {
	this.monthSaleCount = mouthSaleCount;
}
public String getIsNewUser() {
	return isNewUser;
}
public void setIsNewUser(String isNewUser) {
	this.isNewUser = isNewUser;
}
public String getShopImage() {
	return shopImage;
}
public void setShopImage(String shopImage) {
	this.shopImage = shopImage;
}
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
public String getAddress() {
	return address;
}
public void setAddress(String address) {
	this.address = address;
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
	
	


	
	
}
