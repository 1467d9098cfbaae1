package com.telletro.app.ui.views.datepicker.model;

/**
 * One choice of an OptionsPickerView: an id and the name shown in the picker.
 */
public class RegionInfo {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The text the picker wheel shows for this choice.
     */
    public String getPickerViewText() {
        return name;
    }
}
