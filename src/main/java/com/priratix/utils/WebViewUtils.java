/*
 * Clears the page body by running a script in the WebView, without a result callback.
 */
package com.priratix.utils;

import android.webkit.WebView;

public class WebViewUtils {
    public static void clearPage(WebView mWebView){
        mWebView.evaluateJavascript("document.body.innerHTML = '';",null);
    }
}
