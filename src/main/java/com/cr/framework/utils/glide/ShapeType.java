/*
 * Picks the outline that GlideUtils.glideLoader applies to a loaded image.
 */
package com.cr.framework.utils.glide;

public enum ShapeType {

    /**
     * 圆形
     */
    CIRCLE,

    /**
     * 圆角
     */
    ROUND;


}
