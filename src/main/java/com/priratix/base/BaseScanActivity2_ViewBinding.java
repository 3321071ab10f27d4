/*
 * Binds the activity's views and click handlers by id from a source view, and undoes that in
 * unbind. The one-argument constructor uses the window's decor view as the source. Three views
 * send their clicks to the activity's click method. tvVersionTip is both a bound field and a click
 * source, so one lookup serves both. After the first unbind, target is null, so a second call
 * throws IllegalStateException before anything else is cleared.
 */
package com.priratix.base;

import a.b.i_2;
import a.b.w0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.c_2;
import b.c.g_2;

import butterknife.Unbinder;

import com.lorvatia.core.widget.ClearEditText;
import com.brivofen.scan.R;
import com.priratix.widget.FullVideoView;
import com.youth.banner.Banner;

public class BaseScanActivity2_ViewBinding implements Unbinder {
    public BaseScanActivity2 target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    public View view7f09010c;
    public View view7f09010d;
    public View view7f090231;

    @w0
    public BaseScanActivity2_ViewBinding(BaseScanActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @w0
    public BaseScanActivity2_ViewBinding(final BaseScanActivity2 target, View source) {
        this.target = target;

        View view;
        target.et = g_2.c(source, R.id.enterAlways, "field 'et'", ClearEditText.class);
        target.mBanner = g_2.c(source, R.id.bannerContainer, "field 'mBanner'", Banner.class);
        target.mVideo = g_2.c(source, R.id.tv_switch, "field 'mVideo'", FullVideoView.class);
        target.ivVersionTip = g_2.c(source, R.id.iv_print, "field 'ivVersionTip'", ImageView.class);
        // The view is looked up once as a plain View and then cast to TextView for the field.
        view = g_2.a(source, R.id.tv_progress, "field 'tvVersionTip' and method 'click'");
        target.tvVersionTip = g_2.a(view, R.id.tv_progress, "field 'tvVersionTip'", TextView.class);
        view7f090231 = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = g_2.a(source, R.id.iv_no_data, "method 'click'");
        view7f09010c = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = g_2.a(source, R.id.iv_plus, "method 'click'");
        view7f09010d = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @i_2
    public void unbind() {
        BaseScanActivity2 target = this.target;
        // Every field and listener is cleared after target is nulled, so the activity no longer
        // holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et = null;
        target.mBanner = null;
        target.mVideo = null;
        target.ivVersionTip = null;
        target.tvVersionTip = null;

        view7f090231.setOnClickListener(null);
        view7f090231 = null;
        view7f09010c.setOnClickListener(null);
        view7f09010c = null;
        view7f09010d.setOnClickListener(null);
        view7f09010d = null;
    }
}
