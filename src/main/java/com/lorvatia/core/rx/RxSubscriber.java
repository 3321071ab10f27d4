/*
 * Base subscriber for API observables, whose Rx callbacks route to the subclass's _onNext and
 * _onError. onStart may open a LoadingDialog, and onCompleted and onError close it. onError also
 * turns the throwable into an ErrData, so handlers always get a code and a readable message. The
 * request code given at construction is passed back with each item, letting one handler tell
 * several requests apart.
 */
package com.lorvatia.core.rx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.lorvatia.core.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.widget.dialog.LoadingDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Passes each item to _onNext with the request code and every error to _onError as an ErrData.
 * With showLoading, a loading dialog shows from the start until completion or error (only when
 * subscribed on the main thread from an Activity).
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    public Context mContext;
    public String mTip;
    public boolean mShowLoading;
    public int mRequestCode;
    public Dialog mDialog;

    public RxSubscriber(Context context) {
        this(context, false);
    }

    public RxSubscriber(Context context, boolean showLoading) {
        this(context, showLoading, 0);
    }

    public RxSubscriber(Context context, boolean showLoading, int requestCode) {
        this(context, null, showLoading, requestCode);
    }

    public RxSubscriber(Context context, String tip, boolean showLoading, int requestCode) {
        mContext = context;
        mTip = tip;
        mShowLoading = showLoading;
        mRequestCode = requestCode;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is skipped for a context that is not an Activity, for a finishing activity,
        // and when onStart runs off the main thread, because a dialog needs a live window on the
        // UI thread.
        if (mShowLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()
                && Looper.myLooper() == Looper.getMainLooper()) {
            // Without a custom tip, the loading string resource is shown.
            String tip = mTip != null ? mTip : mContext.getString(R.string.loading);
            mDialog = LoadingDialog.show(mContext, tip, true);
        }
    }

    @Override
    public void onNext(T t) {
        // onNext leaves the dialog open; it stays up across any number of items until onCompleted.
        _onNext(t, mRequestCode);
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed first, so the subclass handles the error with the loading dialog
        // already gone.
        dismissLoading();
        _onError(toErrData(e));
    }

    private void dismissLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the field makes any later dismiss call do nothing.
            mDialog = null;
        }
    }

    /**
     * HTTP failures keep their status code; anything else gets code -1. Both carry a message.
     */
    private ErrData toErrData(Throwable e) {
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            // E.g. a 404 reply gives code 404 and a message such as "HTTP 404 Not Found".
            return new ErrData(he.code(), "HTTP " + he.code() + " " + he.message());
        }
        String msg = e.getMessage();
        // The timeout check must come before the IOException branch because SocketTimeoutException
        // is an IOException and would otherwise get the generic network message.
        if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时";
        } else if (e instanceof IOException) {
            msg = "网络连接失败" + (msg != null ? ": " + msg : "");
        } else if (msg == null || msg.length() == 0) {
            // Other errors with no message fall back to the exception's class name, e.g.
            // NullPointerException.
            msg = e.getClass().getSimpleName();
        }
        return new ErrData(-1, msg);
    }

    public abstract void _onNext(T t, int requestCode);

    public abstract void _onError(ErrData err);
}
