/*
 * Holds the app-wide language settings: the list offered in the picker and the AppLocale
 * preference. setLocale writes that preference, and getAppLocale reads it back so BaseActivity can
 * apply it to each screen it creates. Codes such as zh_CN become Locale objects through toLocale.
 */
package com.lorvatia.core.global;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lorvatia.core.R;
import com.lorvatia.core.bean.LangBean;
import com.lorvatia.core.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Constants {

    /**
     * App preferences file that holds AppLocale.
     */
    public static final String APP_PREFS = "SP_AppGlobal";
    public static final String APP_LOCALE_KEY = "AppLocale";

    /**
     * 语言选择列表
     */
    public static final List<LangBean> Languages = new ArrayList<LangBean>() {{
        add(new LangBean(R.drawable.flag_cn, "简体中文", "zh_CN"));
        add(new LangBean(R.drawable.flag_tw, "繁體中文", "zh_TW"));
        add(new LangBean(R.drawable.flag_en, "English", "en"));
    }};

    /**
     * 切换语言：保存 AppLocale 并应用到当前资源配置
     *
     * @param locale e.g. "zh_CN"
     * @param text   the language's label
     */
    public static void setLocale(Activity activity, String locale, String text) {
        // The code is saved first so that screens created later read the new choice through
        // getAppLocale.
        new SharePreferenceUtils(activity, APP_PREFS).put(APP_LOCALE_KEY, locale).commit();
        Locale loc = toLocale(locale);
        Locale.setDefault(loc);
        applyLocale(activity.getResources(), loc);
        // The activity and the application have separate Resources, so both are updated; text
        // loaded through the application context would otherwise stay in the old language.
        applyLocale(activity.getApplicationContext().getResources(), loc);
    }

    /**
     * The saved AppLocale, or null when none was chosen.
     */
    public static Locale getAppLocale(Activity activity) {
        String locale = new SharePreferenceUtils(activity, APP_PREFS).getString(APP_LOCALE_KEY, "");
        return locale == null || locale.length() == 0 ? null : toLocale(locale);
    }

    /**
     * "zh_CN" -> zh, CN; "en" -> en.
     */
    public static Locale toLocale(String locale) {
        // Splitting on underscore or hyphen accepts zh_CN and zh-TW alike, giving language zh with
        // country CN or TW; any third part is ignored.
        String[] parts = locale.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static void applyLocale(Resources res, Locale loc) {
        // Unlike BaseActivity, which edits a copy, this edits the Resources' own Configuration
        // object in place.
        Configuration config = res.getConfiguration();
        config.setLocale(loc);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
