/*
 * Menu node with a code, name, value and a nested list of child menus. type starts at 0 and is
 * reported through type() for the multi-item adapter. The two-argument constructor keeps type at
 * 0.
 */
package com.priratix.scan.bean;

import app.model.BaseMultiItemAdapter;

import java.util.List;

public class SysMenu implements BaseMultiItemAdapter.ItemType {

    public int type = 0;

    public String code;
    public String name;
    public String value;

    public List<SysMenu> items;

    public SysMenu() {
    }

    @Override
    public int type() {
        return type;
    }

    public SysMenu(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public SysMenu(String code, String name, int type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

}
