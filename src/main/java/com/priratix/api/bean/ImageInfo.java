/*
 * Serializable image reference holding an id, local path, URL and thumbnail.
 */
package com.priratix.api.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public String id;

    public String path;

    public String url;

    public String thumbnail;

    public ImageInfo() {

    }

    public ImageInfo(String url) {
        this.url = url;
    }

}
