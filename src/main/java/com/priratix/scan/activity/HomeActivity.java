/*
 * Waits 200 ms after its view is set up, then opens ScanActivity and ends itself through
 * terminate(null); the bound btn is not read here.
 */
package com.priratix.scan.activity;

import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.scan.R;

/**
 * 入口
 */
public class HomeActivity extends BaseActivity {
  @BindView(R.id.btn) public TextView btn;

  @Override
  public int getLayoutId() {
    return R.layout.act_home;
  }

  @Override
  public void initView() {
    // A Handler built with no arguments uses the calling thread's Looper, so run executes on the
    // thread that ran initView.
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        navigateToScan();
      }
    }, 200);
  }

  private void navigateToScan() {
    UIHelper.jumpActivity(mActivity, ScanActivity.class);
    terminate(null);
  }
}
