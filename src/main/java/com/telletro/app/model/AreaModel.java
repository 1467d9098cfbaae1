/*
 * Holds an int id, a String name and an int selected. CityModel keeps a list of these in its child
 * field.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AreaModel implements Serializable {

	private int id;
	private String name;
	/**
	 * An int, not a boolean, so it reads 0 until set and accepts any value.
	 */
	private int selected;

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

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
