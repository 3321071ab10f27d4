/*
 * Holds a banner's title and an int picture value, both set by the constructor.
 */
package com.priratix.scan.bean;

/**
 * 广告item
 */
public class BannerItem {

    public int pic;

    public String title;

    public BannerItem(String title, int pic) {
        this.pic = pic;
        this.title = title;

    }
}
