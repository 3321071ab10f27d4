/*
 * Shows the act_preview layout and nothing more, as initView is empty.
 */
package com.priratix.scan.activity.demo;

import com.lorvatia.core.base.BaseActivity;
import com.brivofen.scan.R;

public class PreviewActivity extends BaseActivity
{
    @Override
    public int getLayoutId()
    {
        return R.layout.act_preview;
    }

    @Override
    public void initView()
    {
    }
}
