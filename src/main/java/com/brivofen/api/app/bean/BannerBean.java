/*
 * Banner details carried in SystemBanner.entity: source, name, url and a long id.
 */
package com.brivofen.api.app.bean;

public class BannerBean {
    public String source;
    public String name;
    public String url;
    public long id;
}
