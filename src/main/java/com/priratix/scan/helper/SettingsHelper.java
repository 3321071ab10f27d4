/*
 * Builds the settings list from stored preference values, listing each group header before its
 * entries. The carousel group shows GP_BannerInterval (default 3) and GP_ResultDisplayTime
 * (default 10). The video group shows GP_EnablePlayVideo (default false) and GP_VideoPlayAddress.
 * Labels come from string resources through the held Context.
 */
package com.priratix.scan.helper;

import android.content.Context;

import app.scan.config.type.SysSettingType;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.brivofen.scan.R;
import com.priratix.scan.bean.SysSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingsHelper {

    public Context context;

    public SettingsHelper(Context context) {
        this.context = context;
    }

    private String getResString(int resId) {
        return context.getString(resId);
    }


    public List<SysSettings> buildSettings(SharePreferenceUtils utils) {

        List<SysSettings> list = new ArrayList<>();

        String group1 = getResString(R.string.carousel);
        list.add(new SysSettings(SysSettingType.GROUP, group1));
        // Each value is stored as a string: a missing interval becomes "3", and a boolean later
        // becomes "true" or "false".
        list.add(new SysSettings(SysSettingType.INTEGER, "GP_Banner", group1, getResString(R.string.carousel_interval), "GP_BannerInterval", "" + utils.getInt("GP_BannerInterval", 3)));
        list.add(new SysSettings(SysSettingType.INTEGER, "GP_Banner", group1, getResString(R.string.result_display_time), "GP_ResultDisplayTime", "" + utils.getInt("GP_ResultDisplayTime", 10)));

        String group2 = getResString(R.string.video);
        list.add(new SysSettings(SysSettingType.GROUP, group2));
        // This entry uses groupCode "GP_Banner" even though it sits under the video header.
        list.add(new SysSettings(SysSettingType.BOOLEAN, "GP_Banner", group2, getResString(R.string.enable_video_play), "GP_EnablePlayVideo", "" + utils.getBoolean("GP_EnablePlayVideo", false)));
        list.add(new SysSettings(SysSettingType.STRING, "GP_Banner", group2, getResString(R.string.video_address), "GP_VideoPlayAddress", utils.getString("GP_VideoPlayAddress", "/yuxin/def.mp4")));

        return list;
    }

}
