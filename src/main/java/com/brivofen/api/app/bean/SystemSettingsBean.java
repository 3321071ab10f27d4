/*
 * Maps six JSON keys onto six SystemBanner fields. Gson matches the key named in each
 * SerializedName, not the Java field name, so renaming a field is harmless but its annotation must
 * keep matching the reply. A key missing from the reply leaves its field null.
 */
package com.brivofen.api.app.bean;

import com.google.gson.annotations.SerializedName;

public class SystemSettingsBean {
    @SerializedName("PosGetPriceBanner1ID")
    public SystemBanner PosFrontSaleImage1ID;
    @SerializedName("PosGetPriceBanner2ID")
    public SystemBanner PosFrontSaleImage2ID;
    @SerializedName("PosGetPriceBanner3ID")
    public SystemBanner PosFrontSaleImage3ID;
    @SerializedName("PosGetPriceBanner4ID")
    public SystemBanner PosFrontSaleImage4ID;
    @SerializedName("PosGetPriceBanner5ID")
    public SystemBanner PosFrontSaleImage5ID;
    @SerializedName("PosGetPriceBanner6ID")
    public SystemBanner PosFrontSaleImage6ID;
}
