/*
 * The top of the ProviceModel, CityModel and AreaModel tree. child lists CityModel objects, each
 * of which lists AreaModel objects.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class ProviceModel implements Serializable {

	private String name;
	/**
	 * An int stored as given; nothing here orders child or any other list by it.
	 */
	private int sort;
	private int selected;
	private List<CityModel> child;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public List<CityModel> getChild() {
		return child;
	}

	public void setChild(List<CityModel> child) {
		this.child = child;
	}

}
