/*
 * Stand-in for com.jph.takephoto.compress.CompressConfig of the TakePhoto library: here only the
 * longest side (in pixels) a compressed picture may have.
 */
package com.jph.takephoto.compress;

public class CompressConfig {

    private final int maxPixel;

    public CompressConfig(int maxPixel) {
        this.maxPixel = maxPixel;
    }

    public static CompressConfig ofDefaultConfig() {
        // Only the pixel limit; the library's default also caps file size.
        return new CompressConfig(1200);
    }

    public int getMaxPixel() {
        return maxPixel;
    }
}
