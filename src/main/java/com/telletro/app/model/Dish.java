package com.telletro.app.model;

import java.util.List;

/**
 * One section of the menu's right-hand list: a category name and its dishes; built by
 * DishModel.addRight, not filled from the server.
 */
public class Dish {

	private String type;
	private List<DishItem> dishes;

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
	 * this section.
	 */
	public Dish(String type, List<DishItem> dishes) {
		this.type = type;
		this.dishes = dishes;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<DishItem> getDishes() {
		return dishes;
	}

	public void setDishes(List<DishItem> dishes) {
		this.dishes = dishes;
	}

}
