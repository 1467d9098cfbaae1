/*
 * A shop type: its int id and its name. The content field holds a list of this same class, so one
 * instance can also carry a whole list of types.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class ShopTypeModel implements Serializable {

	private List<ShopTypeModel> content;
	private int shopTypeId;
	private String shopTypeName;

	public List<ShopTypeModel> getContent() {
		return content;
	}

	public void setContent(List<ShopTypeModel> content) {
		this.content = content;
	}

	public int getShopTypeId() {
		return shopTypeId;
	}

	public void setShopTypeId(int shopTypeId) {
		this.shopTypeId = shopTypeId;
	}

	public String getShopTypeName() {
		return shopTypeName;
	}

	public void setShopTypeName(String shopTypeName) {
		this.shopTypeName = shopTypeName;
	}

}
