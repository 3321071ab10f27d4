/*
 * Turns an ErrorCode into ErrData whose message is a string resource named after the code, or else
 * the code name with underscores replaced by spaces. A lazily created shared instance, bound to
 * the application object, serves callers.
 */
package app.error;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.ResourceUtils;
import com.priratix.scan.SampleApplication;

import app.enums.ErrorCode;

/**
 * 此类主要用于将ErrorCode 转换为 错误消息ErrData
 */
public class ErrorMapper {
    public static volatile ErrorMapper instance;
    public final Context context;

    public ErrorMapper(Context context) {
        this.context = context;
    }

    public static ErrorMapper getInstance() {
        // Double-checked locking on the volatile field makes concurrent first callers build only
        // one instance.
        if (instance == null) {
            synchronized (ErrorMapper.class) {
                if (instance == null) {
                    instance = new ErrorMapper(SampleApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public ErrData buildErrData(ErrorCode errorCode) {
        String resName = errorCode.getName();
        int resId = ResourceUtils.getResId(context, resName);
        String msg;
        // Only a positive id counts as a found resource; otherwise a name such as A_B becomes the
        // message "A B".
        if (resId > 0) {
            msg = context.getString(resId);
        } else {
            msg = errorCode.getName().replace("_", " ");
        }
        return new ErrData(errorCode.getValue(), msg);
    }
}
