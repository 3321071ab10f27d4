/*
 * Offers two choices. Each wipes all app preferences, stores IsYX as 1 or 2, opens the matching
 * login screen and closes this one.
 */
package com.priratix.scan.activity;

import android.view.View;
import android.widget.RelativeLayout;

import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.scan.R;
import com.priratix.scan.activity.login.LoginActivity;

@Deprecated
public class ServiceActivity extends BaseActivity
{

    @Override
    public int getLayoutId()
    {
        return R.layout.act_service;
    }

    @Override
    public void initView()
    {
        RelativeLayout rl_yx = findViewById(R.id.rl_yx);
        RelativeLayout rl_k2046 = findViewById(R.id.rl_k2046);
        rl_yx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // clear() runs before put, so the AccessToken and Host keys that ScanActivity
                // reads through the same getAppPrefs call are removed as well.
                PreferenceRegistry.getInstance().getAppPrefs().clear().put("IsYX", 1).commit();
                UIHelper.jumpActivity(mActivity, LoginActivity.class);
                terminate(null);
            }
        });
        rl_k2046.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PreferenceRegistry.getInstance().getAppPrefs().clear().put("IsYX", 2).commit();
                // Unlike the first choice, this opens the LoginActivity from the com.brivofen.scan
                // package, not the imported one.
                UIHelper.jumpActivity(mActivity, com.brivofen.scan.activity.login.LoginActivity.class);
                terminate(null);
            }
        });
    }
}
