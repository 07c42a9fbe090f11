// Stand-in for TakePhoto's com.jph.takephoto.model.TResult: the result handed to the listener.
package com.jph.takephoto.model;

/**
 * The picked image; null in a failure result when no image was made.
 */
public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
