/*
 * Stand-in for com.jph.takephoto.model.TImage of the TakePhoto library: one picked or taken
 * picture file and its compressed copy.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * No getOriginalPath here, unlike the library's TImage.
 */
public class TImage implements Serializable {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    /** Path of the downscaled JPEG; null when compression was not enabled. */
    public String getCompressPath() {
        return compressPath;
    }
}
