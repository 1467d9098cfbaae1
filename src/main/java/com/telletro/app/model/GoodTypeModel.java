/*
 * Describes one goods category of a shop: an int id, a name, a sort value and a selection flag,
 * all set and read through accessors.
 */
package com.telletro.app.model;

import java.io.Serializable;

public class GoodTypeModel implements Serializable {
    private String shopId;
    private int delicacyTypeId;
    private String delicacyTypeName;
    /**
     * sort is held as text, and nothing here orders categories by it.
     */
    private String sort;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Defaults to false. isSelected and setSelected expose it under the bean property name
     * selected.
     */
    private boolean isSelected = false;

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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
