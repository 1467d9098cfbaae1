/*
 * The middle level of a three-level tree: ProviceModel lists CityModel objects in its child field,
 * and each CityModel lists AreaModel objects in its own.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class CityModel implements Serializable {

	private int id;
	private String name;
	/**
	 * Stored and returned by reference without copying, and null until set.
	 */
	private List<AreaModel> child;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AreaModel> getChild() {
		return child;
	}

	public void setChild(List<AreaModel> child) {
		this.child = child;
	}

}
