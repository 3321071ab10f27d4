// Stand-in for the web container library's click helper (shrunk to c.f.d.b.a_2): tells a repeated
// tap apart from a fresh one.
package c.f.d.b;

import android.os.SystemClock;

public class a_2 {
    private static final long INTERVAL = 500;
    private static long lastTap = -INTERVAL;

    // True for a tap within 500 ms of the last counted one (which is then ignored); false counts this tap.
    public static boolean a() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTap < INTERVAL) return true;
        lastTap = now;
        return false;
    }
}
