/*
 * Stand-in for com.jph.takephoto.model.TResult of the TakePhoto library: the pictures of one
 * capture or pick.
 */
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
