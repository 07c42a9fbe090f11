/*
 * Static helpers that load a URL, bitmap, file or resource id into an ImageView through Glide.
 * Some overloads add a placeholder, an error image, a cross-fade, or a circle or rounded-corner
 * transform chosen by ShapeType. Each call starts a new Glide request bound to the given context.
 */
package com.cr.framework.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GlideUtils {
    public static void displayImage(Context mContext, ImageView imageView, String url) {
        Glide.with(mContext).load(url).into(imageView);
    }

    public static void displayImage(Context mContext, ImageView imageView, String url, int defaultImage) {
        // defaultImage shows while the URL loads, and the image cross-fades in; this overload sets
        // no error image.
        Glide.with(mContext).load(url).placeholder(defaultImage).crossFade().into(imageView);
    }

    public static void displayImage(Context mContext, ImageView imageView, String url, int defaultImage, int errorImage) {
        Glide.with(mContext).load(url).placeholder(defaultImage).error(errorImage).crossFade().into(imageView);
    }

    public static void displayImage(Context mContext, ImageView imageView, Bitmap bitmap) {
        // The bitmap is encoded to PNG bytes in memory and Glide decodes them again; PNG is
        // lossless, so the quality of 100 is ignored. A null bitmap throws at compress.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray =  stream.toByteArray();
        Glide.with(mContext).load(byteArray).into(imageView);
    }

    public static void displayImage(Context mContext, ImageView imageView, File file) {
        Glide.with(mContext).load(file).into(imageView);
    }

    public static void displayImage(Context mContext, ImageView imageView, int res) {
        Glide.with(mContext).load(res).into(imageView);
    }

    /**
     * Note the argument order: the error resource comes before the placeholder.
     */
    public static void glideLoader(Context context, String headUrl, int errorHead, int defaultHead, ImageView imageView) {
        Glide.with(context).load(headUrl).placeholder(defaultHead).error(errorHead).into(imageView);
    }

    public static void glideLoader(Context context, String headUrl, int errorHead, int defaultHead, ImageView imageView, ShapeType shapeType) {
        // Only CIRCLE and ROUND start a request; any other value, including null, leaves imageView
        // untouched.
        if (ShapeType.CIRCLE == shapeType) {
            Glide.with(context).load(headUrl).placeholder(defaultHead).error(errorHead).transform(new GlideCircleTransform(context)).into(imageView);
        } else if (ShapeType.ROUND == shapeType) {
            Glide.with(context).load(headUrl).placeholder(defaultHead).error(errorHead).transform(new GlideRoundTransform(context, 10)).into(imageView);
        }
    }
}
