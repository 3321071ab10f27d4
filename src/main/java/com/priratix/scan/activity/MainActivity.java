/*
 * Routes at start by a remembered-login flag. With "Remember" set and "ExpiredTime" not passed, it
 * opens ScanActivity; once passed, it clears both keys, shows an expiry toast and opens
 * LoginActivity. Without the flag it opens LoginActivity. Every path finishes this activity.
 */
package com.priratix.scan.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.scan.R;
import com.priratix.scan.activity.login.LoginActivity;

/**
 * 进行程序入口跳转
 */
@Deprecated
public class MainActivity extends AppCompatActivity {
    public AppCompatActivity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hostActivity = this;

        SharePreferenceUtils sharePreferenceUtils = PreferenceRegistry.getInstance().getAppPrefs();
        boolean isRemember = sharePreferenceUtils.getBoolean("Remember", false);

        if(isRemember) {
            String today = DateUtil.getCurDateStr("yyyy-MM-dd");
            // A missing ExpiredTime defaults to today, so both dates below are the same and the
            // user is not sent back to login.
            String expiredDateStr = sharePreferenceUtils.getString("ExpiredTime", today);
            long days = DateUtil.daysBetween(expiredDateStr, today);

            if(days > 0) {
                // Both keys are removed and committed before navigating, so the next start takes
                // the not-remembered route.
                sharePreferenceUtils.remove("Remember").remove("ExpiredTime").commit();
                ToastUtil.getInstance().showToast(hostActivity, getString(R.string.expired_login_again));
                jumpToLogin();
            } else {
                UIHelper.jumpActivity(hostActivity, ScanActivity.class);
                finish();
            }

            return;
        }

        // Reached only when Remember is false or unset; the remembered branch returns above.
        jumpToLogin();
    }

    private void jumpToLogin() {
        UIHelper.jumpActivity(hostActivity, LoginActivity.class);
        finish();
    }
}
