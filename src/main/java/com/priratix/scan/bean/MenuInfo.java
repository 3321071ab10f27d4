/*
 * Plain data holder for menu entries. The site list reads its code, title and server fields. Each
 * constructor fills key and name, and some also fill icon or desc; every other field keeps its
 * Java default. setValue2 returns this so calls can be chained.
 */
package com.priratix.scan.bean;

public class MenuInfo {
    public int icon;// 图标
    public String key;
    public String name;
    public double value;
    public String value2;
    public String desc;//描述
    public int url;
    public String code;
    public String title;
    public String server;

    public MenuInfo setValue2(String value2) {
        this.value2 = value2;
        return this;
    }

    public MenuInfo() {
    }

    public MenuInfo(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public MenuInfo(int icon, String key, String name) {
        this.icon = icon;
        this.key = key;
        this.name = name;
    }
    public MenuInfo(int icon, String key, String name, String desc) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.desc = desc;
    }
    public MenuInfo(String key, String name,String desc) {
        this.key = key;
        this.name = name;
        this.desc = desc;
    }



}
