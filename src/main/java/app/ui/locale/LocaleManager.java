package app.ui.locale;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity adds each in onCreate and removes it in onDestroy) so a
 * language change can close them all and reopen a screen in the new language.
 */
public class LocaleManager {

    private static final LocaleManager instance = new LocaleManager();
    private static final List<Activity> activities = new ArrayList<>();

    public static LocaleManager getInstance() {
        return instance;
    }

    public static void add(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
