// Stand-in for the web container library AboutActivity2 builds its page with (an AgentWeb-style
// wrapper, shrunk to c.f.d.c.d_2): a real android.webkit.WebView, under a thin progress bar, put
// into the given parent; its page events go to the given f_2/g_2 hooks.
package c.f.d.c;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

public class d_2 {
    private final WebView webView;
    private final JsCaller jsCaller;

    private d_2(WebView webView) {
        this.webView = webView;
        this.jsCaller = new JsCaller(webView);
    }

    // Starts building a web container for this activity.
    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    // The WebView.
    public WebView e() {
        return webView;
    }

    // The caller of the loaded page's JavaScript functions.
    public JsCaller c() {
        return jsCaller;
    }

    // Back key: goes back in the page history when there is one; true when it did.
    public boolean a(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    // Destroys the WebView (taken out of its parent first).
    public void h() {
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(webView);
        webView.destroy();
    }

    // Pauses the WebView.
    public void i() {
        webView.onPause();
    }

    // Resumes the WebView.
    public void j() {
        webView.onResume();
    }

    // Reloads the page.
    public void k() {
        webView.reload();
    }

    /**
     * Calls functions of the page shown.
     */
    public static class JsCaller {
        private final WebView webView;

        JsCaller(WebView webView) {
            this.webView = webView;
        }

        // Runs function('arg') in the page, the argument as a JavaScript string.
        public void a(String function, String arg) {
            String quoted = arg.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            webView.evaluateJavascript(function + "('" + quoted + "')", null);
        }
    }

    /**
     * Collects where and how the WebView shows, then builds it and loads the first page.
     */
    public static class Builder {
        private final Activity activity;
        private final Map<String, Object> jsObjects = new LinkedHashMap<>();
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private int progressColor = Color.BLUE;
        private g_2 chromeClient;
        private f_2 viewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        // The parent the web view goes into, with its layout params.
        public Builder a(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        // Colour of the loading progress bar.
        public Builder b(int color) {
            this.progressColor = color;
            return this;
        }

        // Hook that gets the page title.
        public Builder a(g_2 chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        // Hooks that get the page events.
        public Builder a(f_2 viewClient) {
            this.viewClient = viewClient;
            return this;
        }

        // Object the page reaches as window.name.
        public Builder a(String name, Object jsObject) {
            jsObjects.put(name, jsObject);
            return this;
        }

        // Builds the web view into the parent, loads the url and returns the container.
        public d_2 a(String url) {
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            bar.setProgressTintList(ColorStateList.valueOf(progressColor));
            int height = Math.round(3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(bar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
            parent.addView(frame, params);

            webView.getSettings().setJavaScriptEnabled(true);
            for (Map.Entry<String, Object> e : jsObjects.entrySet()) {
                webView.addJavascriptInterface(e.getValue(), e.getKey());
            }
            final f_2 client = viewClient;
            final g_2 chrome = chromeClient;
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    bar.setVisibility(View.VISIBLE);
                    if (client != null) client.a(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    bar.setVisibility(View.GONE);
                    if (client != null) client.a(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return client != null && client.a(request.getUrl().toString());
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (client == null || !client.a(view, handler, error)) {
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    bar.setProgress(newProgress);
                    bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (chrome != null) chrome.a(title);
                }
            });
            webView.loadUrl(url);
            return new d_2(webView);
        }
    }
}
