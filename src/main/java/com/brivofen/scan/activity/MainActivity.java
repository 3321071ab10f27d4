/*
 * Marked deprecated. onCreate decides where to go from the Remember flag and the ExpiredTime date
 * in the app preferences. A remembered login that is still current goes straight to ScanActivity,
 * while an expired one removes both keys, shows a toast and opens LoginActivity. Without Remember
 * it opens LoginActivity directly. Every path finishes this activity.
 */
package com.brivofen.scan.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.scan.R;
import com.brivofen.scan.activity.login.LoginActivity;

/**
 * 遗弃的Activity
 */
@Deprecated
public class MainActivity extends AppCompatActivity {

    public AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept as a field so the toast and jumpToLogin can use this activity as their context.
        activity = this;
        SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();
        // 检查是否需要提示登录
        if (prefs.getBoolean("Remember", false)) {
            String curDateStr = DateUtil.getCurDateStr("yyyy-MM-dd");
            // A missing ExpiredTime defaults to today's date string, so both arguments match and
            // the remembered login is kept.
            String expiredTime = prefs.getString("ExpiredTime", curDateStr);
            if (DateUtil.daysBetween(expiredTime, curDateStr) > 0) {
                // Both keys are removed in one commit, so the next launch no longer treats the
                // login as remembered.
                prefs.remove("Remember").remove("ExpiredTime").commit();
                ToastUtil.getInstance().showToast(activity, getString(R.string.expired_login_again));
                jumpToLogin();
            } else {
                UIHelper.jumpActivity(activity, ScanActivity.class);
                finish();
            }
        } else {
            jumpToLogin();
        }
    }

    /**
     * 跳转到登录页
     */
    private void jumpToLogin() {
        // finish() removes this activity from the back stack, so Back on the login screen does not
        // return here.
        UIHelper.jumpActivity(activity, LoginActivity.class);
        finish();
    }
}
