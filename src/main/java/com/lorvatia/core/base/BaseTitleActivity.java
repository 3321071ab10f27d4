package com.lorvatia.core.base;

import androidx.appcompat.widget.Toolbar;

import com.lorvatia.core.R;

/**
 * A BaseActivity whose layout has a Toolbar (id title_tool_bar) showing getTitleId().
 */
public abstract class BaseTitleActivity<T extends BasePresenter> extends BaseActivity<T> {

    public Toolbar mToolbar;

    public abstract int getTitleId();

    /**
     * Sets the title; the navigation button closes the screen.
     */
    public void initToolbar() {
        mToolbar = findViewById(R.id.title_tool_bar);
        mToolbar.setTitle(getTitleId());
        mToolbar.setNavigationOnClickListener(v -> terminate(v));
    }
}
