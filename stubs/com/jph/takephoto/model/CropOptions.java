// Stand-in for TakePhoto's com.jph.takephoto.model.CropOptions: the crop's aspect ratio. The crop
// always runs inside the app (no system crop activity is relied on), which is what withOwnCrop asks.
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Crop settings: aspectX:aspectY is the ratio of the centred crop; 0 keeps the whole image.
 */
public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
