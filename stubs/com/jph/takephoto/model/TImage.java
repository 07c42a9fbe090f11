// Stand-in for TakePhoto's com.jph.takephoto.model.TImage: a picked image's file path.
package com.jph.takephoto.model;

/**
 * originalPath is the cropped file.
 */
public class TImage {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
