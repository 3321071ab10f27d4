/*
 * Serializable advertising resource entry that links an adsense id to an image, with its language,
 * store, link, source and creation time.
 */
package com.priratix.api.mall.store.bean;

import com.lorvatia.core.bean.ImageInfo;

import java.io.Serializable;

/**
 * resource uses com.lorvatia.core.bean.ImageInfo, not com.priratix.api.bean.ImageInfo.
 */
public class AdsenseResourceBean implements Serializable {

    public int id;

    public int adsenseId;

    public String resourceId;

    public ImageInfo resource;

    public String name;

    public String language;

    public int storeId;

    public String memo;

    /**
     * Creation time is held as a double, the same as lastLoginTime in UserInfo.
     */
    public double createTime;

    public String link;

    public String source;
}
