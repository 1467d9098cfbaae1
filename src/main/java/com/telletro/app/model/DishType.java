/*
 * Groups dishes under one category with an int id and a name; unlike the other models here, it is
 * not Serializable.
 */
package com.telletro.app.model;

import java.util.ArrayList;
import java.util.List;

public class DishType {

    private int delicacyTypeId;
    private String delicacyTypeName;
    /**
     * Starts as an empty ArrayList, so getDelicacyList returns a list ready for adding dishes
     * unless setDelicacyList has replaced it with null.
     */
    private List<DishItem> delicacyList = new ArrayList<>();

    /**
     * Uses -1 as the id when only a name is given.
     */
    public DishType(String delicacyTypeName) {
        this(-1,delicacyTypeName);
    }

    public DishType(int typeId, String delicacyTypeName) {
        this.delicacyTypeId = typeId;
        this.delicacyTypeName = delicacyTypeName;
    }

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

    public List<DishItem> getDelicacyList() {
        return delicacyList;
    }

    public void setDelicacyList(List<DishItem> delicacyList) {
        this.delicacyList = delicacyList;
    }

    /**
     * Prints only the id and name, not the dishes: new DishType("Soup") gives DishType{id=-1,
     * typeName='Soup'}.
     */
    @Override
    public String toString() {
        return "DishType{" +
                "id=" + delicacyTypeId +
                ", typeName='" + delicacyTypeName + '\'' +
                '}';
    }
}
