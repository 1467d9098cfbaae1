/*
 * Holds String fields and a list of further CinematimeModel objects, so instances can nest to any
 * depth. The class has only getters and setters.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class CinematimeModel implements Serializable {

	private String cinemaName;
	private String address;
	private String price;
	private String playTime;
	private String isimax;
	/**
	 * The getter returns this same list object and the setter keeps the reference it is given, so
	 * changes made through either side show in both; the field is null until set. Serialization
	 * writes every nested element and keeps shared references shared, so an element that refers
	 * back to its parent does not loop.
	 */
	private List<CinematimeModel> cinematimeList;

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getIsimax() {
		return isimax;
	}

	public void setIsimax(String isimax) {
		this.isimax = isimax;
	}

	public List<CinematimeModel> getCinematimeList() {
		return cinematimeList;
	}

	public void setCinematimeList(List<CinematimeModel> cinematimeList) {
		this.cinematimeList = cinematimeList;
	}

}
