/*
 * Signed-in user's profile, adding avatar, store and role flags to the base user fields; two
 * fields read JSON keys with other names.
 */
package com.priratix.api.mall.my.bean;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.bean.ImageInfo;
import com.priratix.api.sso.bean.UserInfo;

public class MyProfile extends UserInfo {

    public ImageInfo avatar;

    @SerializedName("storeId")
    public long posStoreId;

    public String posStoreName;

    public boolean isBoss;

    public boolean isManager;

    public boolean isSaleMan;

    @SerializedName("store")
    public MyStore posStore;
}
