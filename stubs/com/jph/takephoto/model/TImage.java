// Stand-in for TakePhoto's com.jph.takephoto.model.TImage: a picked image's file paths.
package com.jph.takephoto.model;

/**
 * originalPath is the cropped file; compressPath the compressed copy, when compression is on.
 */
public class TImage {
    private final String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    @Override
    public String toString() {
        return "TImage{originalPath=" + originalPath + ", compressPath=" + compressPath + "}";
    }
}
