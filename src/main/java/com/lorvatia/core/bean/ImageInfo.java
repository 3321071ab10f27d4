package com.lorvatia.core.bean;

/**
 * An image resource given by its url.
 */
public class ImageInfo {
    public String url;
}
