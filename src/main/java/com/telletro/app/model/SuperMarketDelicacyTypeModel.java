/*
 * Pairs a TakeOutModel shop with a list of GoodTypeModel under content. It also declares a nested
 * type holding an int id plus String name, shop id and sort fields. All fields start null, or 0
 * for the nested id, and are stored as given.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class SuperMarketDelicacyTypeModel implements Serializable {
	
	private TakeOutModel shopModel;
	private List<GoodTypeModel> content;
	
	/**
	 * A non-static inner class. Each instance holds a hidden reference to an enclosing
	 * SuperMarketDelicacyTypeModel and must be created as outer.new DelicacyTypeModel().
	 * Serializing an instance also serializes that enclosing object.
	 */
	public class DelicacyTypeModel implements Serializable{
		private int delicacyTypeId;
		private String delicacyTypeName;
		private String shopId;
		private String sort;
		public int getDelicacyTypeId() {
			return delicacyTypeId;
		}
		public void setDelicacyTypeId(int delicacyTypeId) {
			this.delicacyTypeId = delicacyTypeId;
		}
		public String getDelicacyTypeName() {
			return delicacyTypeName;
		}
		public void setDelicacyTypeName(String delicacyTypeName) {
			this.delicacyTypeName = delicacyTypeName;
		}
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public String getSort() {
			return sort;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		
		
		
		
		
	}

	public List<GoodTypeModel> getContent() {
		return content;
	}

	public void setContent(List<GoodTypeModel> content) {
		this.content = content;
	}

	public TakeOutModel getShopModel() {
		return shopModel;
	}

	public void setShopModel(TakeOutModel shopModel) {
		this.shopModel = shopModel;
	}











}
