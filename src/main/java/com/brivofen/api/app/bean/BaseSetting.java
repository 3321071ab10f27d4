/*
 * Common fields of one system-setting entry; SerializedName makes Gson read the JSON key "group"
 * into groupName.
 */
package com.brivofen.api.app.bean;

import com.google.gson.annotations.SerializedName;

public class BaseSetting {
    public int id;
    public String name;
    public String code;
    public String memo;
    public String category;
    @SerializedName("group")
    public String groupName;
    public String fieldType;
    public boolean deleted;
}
