/*
 * Holds a list of DriverOrderModel entries; the list is stored and returned by reference, and is
 * null before setContent runs.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

public class DriverOrderModelResult implements Serializable {

    private List<DriverOrderModel> content;

    public List<DriverOrderModel> getContent() {
        return content;
    }

    public void setContent(List<DriverOrderModel> content) {
        this.content = content;
    }

}
