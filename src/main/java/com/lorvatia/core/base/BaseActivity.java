/*
 * Sets up every screen in a fixed order in onCreate: it registers with LocaleManager, applies the
 * font scale and saved locale, creates the RxManager and the presenter from the type argument,
 * runs the pre-layout hook, optionally goes full screen, inflates getLayoutId() and binds views,
 * then calls initView and afterInitView. onDestroy releases these in turn: view bindings, the
 * presenter's subscriptions, the activity's own subscriptions, and finally its LocaleManager
 * entry.
 */
package com.lorvatia.core.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.locale.LocaleManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.ToastUtil;

import java.util.Locale;

/**
 * Base of the app's screens. T is the presenter, made from the type argument and given this
 * activity as its view.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    public AppCompatActivity mActivity;
    public T mPresenter;
    public RxManager mRxManager;
    public Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        LocaleManager.add(this);
        // The configuration is applied before setContentView, so the inflated layout already uses
        // the chosen scale and language.
        applyConfiguration();
        mRxManager = new RxManager();
        // getT gives null when the subclass names no presenter type or the presenter cannot be
        // built with a no-arg constructor, and the screen then runs without a presenter.
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            // The activity is passed as both the presenter's Context and its view.
            mPresenter.inject(this, this);
        }
        onBeforeSetContentView();
        if (isUseFullScreenMode()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Binding has to follow setContentView because the bound views are found in the inflated
        // layout, which lets initView use them.
        mUnbinder = ButterKnife.bind(this);
        initView();
        afterInitView();
    }

    /**
     * Applies getFontScale() and the saved AppLocale to this activity's resources.
     */
    private void applyConfiguration() {
        Resources res = getResources();
        // A copy is edited and then handed to updateConfiguration, leaving the current
        // configuration object untouched.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = getFontScale();
        // With no saved AppLocale, the locale the resources already have stays in place.
        Locale locale = Constants.getAppLocale(this);
        if (locale != null) {
            config.setLocale(locale);
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void afterInitView() {
    }

    /**
     * Runs before the content view is set (e.g. status bar colours).
     */
    public void onBeforeSetContentView() {
    }

    public boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * Font scale for this screen's texts.
     */
    public float getFontScale() {
        return 1.0f;
    }

    /**
     * Closes this screen; v is the view that asked for it, or null.
     */
    public void terminate(View v) {
        finish();
    }

    public void showToast(String msg) {
        ToastUtil.getInstance().showToast(this, msg);
    }

    public void showToast(ErrData err) {
        ToastUtil.getInstance().showToast(this, err);
    }

    public void showAlert(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // These null checks cover a destroy that follows an onCreate which stopped before the
        // fields were set.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mRxManager != null) {
            mRxManager.clear();
        }
        // Removing the entry keeps LocaleManager from finishing an activity that is already gone.
        LocaleManager.remove(this);
        super.onDestroy();
    }
}
