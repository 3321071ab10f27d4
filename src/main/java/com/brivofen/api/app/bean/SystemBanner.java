/*
 * A setting whose value is an int and whose entity holds the banner details.
 */
package com.brivofen.api.app.bean;

public class SystemBanner extends BaseSetting{
    public int value;
    public BannerBean entity;
}
