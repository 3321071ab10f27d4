package com.lorvatia.core.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘高度: 比较窗口可见区域与根视图高度, 高度变化时通知 HeightListener(0 表示键盘收起)
 */
public class FullScreenKeyboardProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    private Activity activity;
    private View rootView;
    private HeightListener heightListener;
    private int lastHeight = -1;

    public FullScreenKeyboardProvider(Activity activity) {
        this.activity = activity;
    }

    public FullScreenKeyboardProvider setHeightListener(HeightListener listener) {
        this.heightListener = listener;
        return this;
    }

    /**
     * 开始监听
     */
    public void init() {
        if (rootView == null && activity != null) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = rootView.getRootView().getHeight();
        int height = rect.isEmpty() ? 0 : rootHeight - rect.bottom;
        // 状态栏、导航栏这样的小差值不算键盘
        if (height < rootHeight * 0.15f) {
            height = 0;
        }
        if (height != lastHeight) {
            lastHeight = height;
            if (heightListener != null) {
                heightListener.onHeightChanged(height);
            }
        }
    }

    /**
     * 停止监听
     */
    public void dismiss() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView = null;
        }
    }

    /**
     * 释放监听器与 Activity
     */
    public void clear() {
        heightListener = null;
        activity = null;
    }
}
