/*
 * One row of the settings list, either a group header or an editable entry. Both SysSettingType
 * constructors copy the type's int value into type, which type() returns for the multi-item
 * adapter, and copy the type's name into fieldType. The header constructor sets only groupName and
 * leaves code, name and value null. resetJson and resetMemo return this so calls can be chained.
 */
package com.priratix.scan.bean;

import app.model.BaseMultiItemAdapter;
import app.scan.config.type.SysSettingType;

/**
 * 系统配置实体
 */
public class SysSettings implements BaseMultiItemAdapter.ItemType {


    public long sid;
    public int type;// 类型

    public String fieldType;

    public String groupCode;
    public String groupName;

    public String name;
    public String code;
    public String value;

    public String abbr;
    public String json;

    public String memo;

    public SysSettings() {
    }

    public SysSettings resetJson(String json) {
        this.json = json;
        return this;
    }

    public SysSettings resetMemo(String memo) {
        this.memo = memo;
        return this;
    }

    @Override
    public int type() {
        return type;
    }

    public SysSettings(SysSettingType type, String groupName) {
        this.type = type.getValue();
        this.fieldType = type.getName();
        this.groupName = groupName;
    }

    public SysSettings(SysSettingType type, String groupCode, String groupName,String name, String code, String value) {
        this.type = type.getValue();
        this.fieldType = type.getName();
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.name = name;
        this.code = code;
        this.value = value;
    }


}
