/*
 * Declares a single no-argument callback, onDismiss, for implementers to receive.
 */
package app.callback;

public interface DismissCallback {
    void onDismiss();
}
