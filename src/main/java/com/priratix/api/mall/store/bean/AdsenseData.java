package com.priratix.api.mall.store.bean;

import java.util.List;

/**
 * An adsense placement and its resources (the banner images).
 */
public class AdsenseData {

    public List<AdsenseResourceBean> resource;
}
