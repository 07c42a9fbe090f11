// Stand-in for TakePhoto's com.jph.takephoto.compress.CompressConfig: the limits the app asks of a
// compressed copy (bytes and longest side in pixels); the TakePhotoImpl stand-in makes no such copy.
package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * Limits for the compressed copy: at most maxSize bytes and maxPixel pixels on the longest side.
 */
public class CompressConfig implements Serializable {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
