// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2.RxPermissions, RxJava 2):
// request(...) emits whether every permission is granted, asking the system for the missing ones
// through a headless fragment added to the activity.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    /**
     * The callers' screens are AppCompat activities, so the asking fragment can be added to them.
     */
    public RxPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    /**
     * On subscribe: true at once when all are granted; otherwise the system is asked and the
     * answer (true only when the user granted them all) comes when it arrives.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (allGranted(permissions)) return Observable.just(true);
            // Keeps the answer for its subscriber even when the system answers at once.
            AsyncSubject<Boolean> answer = AsyncSubject.create();
            asker().ask(permissions, answer);
            return answer;
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private Asker asker() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Asker asker = (Asker) fm.findFragmentByTag(TAG);
        if (asker == null) {
            asker = new Asker();
            fm.beginTransaction().add(asker, TAG).commitNow();
        }
        return asker;
    }

    /**
     * Headless fragment that asks the system and hands each answer to the request waiting for it.
     */
    public static class Asker extends Fragment {
        private final Map<Integer, AsyncSubject<Boolean>> waiting = new HashMap<>();
        private int nextCode = 1;

        void ask(String[] permissions, AsyncSubject<Boolean> answer) {
            int code = nextCode++;
            waiting.put(code, answer);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            AsyncSubject<Boolean> answer = waiting.remove(requestCode);
            if (answer == null) return;
            // An empty result means the request was interrupted: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
