/*
 * Groups several price values with an int priceId and a list of further PriceModel objects. Each
 * price is a String that this class neither parses nor validates, so any text, including an empty
 * string, is stored and returned unchanged. All String fields and the list start null until their
 * setters run.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@ SuppressWarnings ("serial")
public class PriceModel implements Serializable {
	
	// Refers to its own type, so one PriceModel can carry a list of others. The accessors hand
	// over the same list reference and never a copy.
	private List<PriceModel> list;
	private String businessPrice;
	private String marrayPrice;    //结婚费   
	private String senconPrice;
	private String advertisesPrice;
	private String hourseLeasePrice;
	private String hourseSalePrice;
	private String wantjobPrice;
	private String moviePrce;
	private String shunfengchePrice;
	
	
	// The only primitive field, so it defaults to 0 rather than null. A PriceModel whose id was
	// never set reports 0 from getPriceId, which cannot be told apart from a real id of 0.
	private int priceId;
	
	
	public List<PriceModel> getList() {
		return list;
	}
	public void setList(List<PriceModel> list) {
		this.list = list;
	}
	public String getBusinessPrice() {
		return businessPrice;
	}
	public void setBusinessPrice(String businessPrice) {
		this.businessPrice = businessPrice;
	}
	public String getHourseLeasePrice() {
		return hourseLeasePrice;
	}
	public void setHourseLeasePrice(String hourseLeasePrice) {
		this.hourseLeasePrice = hourseLeasePrice;
	}
	public String getMoviePrce() {
		return moviePrce;
	}
	public void setMoviePrce(String moviePrce) {
		this.moviePrce = moviePrce;
	}
	public String getSenconPrice() {
		return senconPrice;
	}
	public void setSenconPrice(String senconPrice) {
		this.senconPrice = senconPrice;
	}
	public String getAdvertisesPrice() {
		return advertisesPrice;
	}
	public void setAdvertisesPrice(String advertisesPrice) {
		this.advertisesPrice = advertisesPrice;
	}
	public String getHourseSalePrice() {
		return hourseSalePrice;
	}
	public void setHourseSalePrice(String hourseSalePrice) {
		this.hourseSalePrice = hourseSalePrice;
	}
	public String getWantjobPrice() {
		return wantjobPrice;
	}
	public void setWantjobPrice(String wantjobPrice) {
		this.wantjobPrice = wantjobPrice;
	}
	public String getMarrayPrice() {
		return marrayPrice;
	}
	public void setMarrayPrice(String marrayPrice) {
		this.marrayPrice = marrayPrice;
	}
	public int getPriceId() {
		return priceId;
	}
	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}
	public String getShunfengchePrice() {
		return shunfengchePrice;
	}
	public void setShunfengchePrice(String shunfengchePrice) {
		this.shunfengchePrice = shunfengchePrice;
	}
	
	
	
}
