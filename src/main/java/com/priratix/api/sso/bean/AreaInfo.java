package com.priratix.api.sso.bean;

/**
 * A phone area: code without the "+", and its name.
 */
public class AreaInfo {

    public String code;
    public String name;
}
