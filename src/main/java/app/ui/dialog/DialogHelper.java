package app.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Small AlertDialog helpers. The listener runs when the positive button is pressed.
 */
public class DialogHelper {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * OK and Cancel; can be cancelled.
     */
    public static AlertDialog showDialog(Context context, String title, String message, OnConfirmListener listener) {
        return showCancelableDialog(context, title, message, listener, true);
    }

    /**
     * OK and, when cancelable, Cancel. A dialog that is not cancelable can only be left through OK.
     */
    public static AlertDialog showCancelableDialog(Context context, String title, String message, OnConfirmListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onConfirm();
                });
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * OK and Cancel; OK runs the listener.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, OnConfirmListener listener) {
        return showCancelableDialog(context, title, message, listener, true);
    }

    /**
     * A message with a single OK button, which runs the listener.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message, OnConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) listener.onConfirm();
                })
                .create();
        dialog.show();
        return dialog;
    }
}
