// Stand-in for the web container library's page client (shrunk to c.f.d.c.f_2): the container's
// WebViewClient hands each page event to these hooks.
package c.f.d.c;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public abstract class f_2 {

    // Page finished loading.
    public abstract void a(WebView view, String url);

    // A link is about to load: true keeps it out of the WebView (handled elsewhere).
    public abstract boolean a(String url);

    // Page started loading.
    public abstract void a(WebView view, String url, Bitmap favicon);

    // SSL error: true when handled here; the default false leaves it to the WebView, which cancels the load.
    public boolean a(WebView view, SslErrorHandler handler, SslError error) {
        return false;
    }
}
