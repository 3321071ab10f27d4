// Stand-in for the skin-support library's androidx.appcompat.app.SkinAppCompatDelegateImpl: get()
// gives each activity one ordinary AppCompat delegate, made on first use and reused after.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {
    private static final Map<Context, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    /**
     * The delegate of this activity, created with AppCompatDelegate.create on the first call.
     */
    public static AppCompatDelegate get(Context context, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(context);
        if (delegate == null) {
            delegate = AppCompatDelegate.create((Activity) context, callback);
            DELEGATES.put(context, delegate);
        }
        return delegate;
    }
}
