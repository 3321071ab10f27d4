package com.lorvatia.core.bean;

/**
 * One entry of the language picker.
 */
public class LangBean {
    /** 国旗图标 */
    public int IconId;
    /** 显示名称 */
    public String Text;
    /** e.g. "zh_CN", "en" */
    public String Locale;

    public LangBean(int iconId, String text, String locale) {
        IconId = iconId;
        Text = text;
        Locale = locale;
    }
}
