package com.telletro.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's menu: typeList and shopModel come from getShopDetial; rightList (one Dish per
 * category, index-aligned with typeList) and leftPositionSelected are kept by the screens.
 */
public class DishModel {

	/**
	 * Both lists start empty rather than null. addLeft and addRight only append, so call them in
	 * the same category order to keep the indexes aligned.
	 */
	public List<DishType> typeList = new ArrayList<DishType>();
	public List<Dish> rightList = new ArrayList<Dish>();
	private TakeOutModel shopModel;
	/**
	 * Index into typeList, 0 (the first category) until set. Nothing here checks it against the
	 * list's size.
	 */
	private int leftPositionSelected;

	public void addLeft(String typeName) {
		typeList.add(new DishType(typeName));
	}

	public void addRight(String type, List<DishItem> dishes) {
		rightList.add(new Dish(type, dishes));
	}

	public List<DishType> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<DishType> typeList) {
		this.typeList = typeList;
	}

	public List<Dish> getRightList() {
		return rightList;
	}

	public void setRightList(List<Dish> rightList) {
		this.rightList = rightList;
	}

	public TakeOutModel getShopModel() {
		return shopModel;
	}

	public void setShopModel(TakeOutModel shopModel) {
		this.shopModel = shopModel;
	}

	public int getLeftPositionSelected() {
		return leftPositionSelected;
	}

	public void setLeftPositionSelected(int leftPositionSelected) {
		this.leftPositionSelected = leftPositionSelected;
	}

}
