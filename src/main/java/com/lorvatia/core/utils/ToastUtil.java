package com.lorvatia.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorvatia.core.api.ErrData;

/**
 * 吐司
 */
public class ToastUtil {
    private static volatile ToastUtil instance;

    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示错误信息
     */
    public void showToast(Context context, ErrData err) {
        showToast(context, err.message);
    }

    /**
     * 长时间显示
     */
    public void toast2(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
