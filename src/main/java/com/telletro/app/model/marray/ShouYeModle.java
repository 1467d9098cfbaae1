/*
 * Serializable carrier for three lists that are read together: TakeOutModel items in businessList,
 * FindThingModel items in findThingList, and BusinessModel items in bannerList. The setters store
 * the list references as given and the getters return them, so each field stays null until its
 * setter runs.
 */
package com.telletro.app.model.marray;

import com.telletro.app.model.BusinessModel;
import com.telletro.app.model.FindThingModel;
import com.telletro.app.model.TakeOutModel;

import java.io.Serializable;
import java.util.List;

public class ShouYeModle implements Serializable {


	private List<TakeOutModel> businessList; // 服务发布列表
	private List<FindThingModel> findThingList; // 失物招领列表
	private List<BusinessModel> bannerList; // 店铺列表

	public List<TakeOutModel> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(List<TakeOutModel> businessList) {
		this.businessList = businessList;
	}

	public List<FindThingModel> getFindThingList() {
		return findThingList;
	}

	public void setFindThingList(List<FindThingModel> findThingList) {
		this.findThingList = findThingList;
	}

	public List<BusinessModel> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BusinessModel> bannerList) {
		this.bannerList = bannerList;
	}
	
}
