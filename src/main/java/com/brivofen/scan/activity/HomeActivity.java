/*
 * Welcome screen: it sets the greeting text, then after a 200 ms delay starts ScanActivity and
 * ends itself through terminate.
 */
package com.brivofen.scan.activity;

import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.scan.R;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.btn)
    public TextView btn;

    @Override
    public int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    public void initView() {
        btn.setText("欢迎使用Sample系统");
        // 隐藏欢迎页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs from the Runnable posted in initView once the 200 ms delay has passed.
                jumpToScan();
            }
        }, 200);
    }

    /**
     * 跳转到主页
     */
    private void jumpToScan() {
        UIHelper.jumpActivity(mActivity, ScanActivity.class);
        terminate(null);
    }
}
