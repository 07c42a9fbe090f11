/*
 * Holds one advert's title, image and link strings as public fields.
 */
package com.talnevo.bus.model;

public class AdvertDetail {

    public String title;
    public String advertImg;
    public String advertUrl;
}
