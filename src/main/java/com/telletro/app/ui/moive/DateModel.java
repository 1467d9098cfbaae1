package com.telletro.app.ui.moive;

/**
 * One day of the movie detail's date strip: the day as "yyyy-MM-dd" and whether it is the chosen
 * one (1) or not (0).
 */
public class DateModel {
	private String date;
	/**
	 * Only 1 counts as chosen in HorizontalListViewAdapter; any other value shows as not chosen.
	 */
	private int isSelected;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
}
