/*
 * Holds three String fields and an int selected, with no checks; the strings are null and selected
 * is 0 until set. Unlike AreaModel, it nests nothing and has no id.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AreaModels implements Serializable {

	private String provice;
	private String city;
	private String area;
	private int selected;

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
