/*
 * Scan screen: scanned text reaches loadUrl, which resets the input and loads a product-info page
 * for it in a WebView. The page is fetched from the saved host, with the saved token appended to
 * the URL. While a page loads, the WebViewClient sets mSearching, shows pb, hides mTextureView and
 * stops mMediaPlayer. When loading finishes, it clears mSearching, hides pb and calls resetBanner.
 * Banner URLs come from BannerPresenter through showBanners after afterInitView requests them.
 * initView must read the preferences before loadUrl runs, since buildUrl uses host and
 * accessToken.
 */
package com.brivofen.scan.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import app.banner.BannerPresenter;
import app.callback.DismissCallback;
import app.main.presenter.view.BannerView;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.app.AppApi;
import com.brivofen.scan.R;
import com.priratix.base.BaseScanActivity;
import com.priratix.utils.WebViewUtils;

import java.util.List;

/**
 * 扫码页面
 */
public class ScanActivity extends BaseScanActivity<BannerPresenter> implements BannerView {

    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.pb)
    public ProgressBar pb;

    /**
     * Read once in initView from the AccessToken preference; buildUrl appends it to each product
     * URL.
     */
    public String accessToken;
    public String host;
    public SharePreferenceUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.act_scan;
    }

    /**
     * Sets up zoom, JavaScript, a wide overview viewport, DOM storage and no caching, then
     * attaches the load callbacks; it touches mWebView, so it needs the bound view.
     */
    private void initWebView() {
        // WebView
        WebSettings webSettings = mWebView.getSettings();
        // 用户交互
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // DOM存储
        webSettings.setDomStorageEnabled(true);
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mSearching = false;
                // pb is set to null by the binding's unbind, so this guards callbacks that arrive
                // after release; resetBanner runs only while pb is still bound.
                if(pb != null) {
                    pb.setVisibility(View.GONE);
                    resetBanner(mResultDisplayTime);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set as soon as a page starts loading and cleared again in onPageFinished.
                mSearching = true;
                if(pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }
                // 隐藏Banner
                mTextureView.setVisibility(View.GONE);
                // 停止播放视频
                if(mMediaPlayer.isPlaying()) {
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.stop();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default decision, so the WebView follows links and redirects itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // The progress callback is empty; pb only switches between visible and gone in the client
        // above.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    public void afterInitView(){
        // Base setup runs first; the presenter then loads banners and the time watcher is attached
        // to the scan input, and onDestroy removes that same watcher.
        super.afterInitView();
        mPresenter.loadBanners(mActivity);
        et.addTextChangedListener(mTimeTextWatcher);
    }

    @Override
    public void initView() {
        initToolbar(getString(R.string.app_name));
        prefs = PreferenceRegistry.getInstance().getAppPrefs();
        accessToken = prefs.getString("AccessToken", "");
        host = prefs.getString("Host", "");
        initScan();
        initWebView();
        // On dismiss, the WebView is hidden and its page is cleared, so the next lookup starts
        // from a blank page.
        setListener(new DismissCallback() {
            @Override
            public void onDismiss() {
                mWebView.setVisibility(View.GONE);
                WebViewUtils.clearPage(mWebView);
            }
        });
    }

    @Override
    public void loadUrl(String content) {
        // Empties the barcode buffer and the input field, selects the field and hides the
        // keyboard, so the next scan starts fresh.
        barcode = "";
        et.setText("");
        et.selectAll();
        UIHelper.hideSystemKeyBoard(et);
        // Uri.encode escapes the scanned text: "A B&1" becomes sw=A%20B%261, so an & inside the
        // code cannot split the query.
        String url = buildUrl("be/product/info?sw=" + Uri.encode(content));
        // The old page is cleared before the view is shown, so an earlier result is not visible
        // while the new one loads.
        WebViewUtils.clearPage(mWebView);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Detaches the watcher added in afterInitView before the base teardown runs.
        et.removeTextChangedListener(mTimeTextWatcher);
        super.onDestroy();
    }

    @Override
    public void onLogout(boolean force) {
        // After the base logout, the cached AppApi is dropped, the session is reset and the stored
        // preferences are cleared, so the next client rereads Host; then this screen closes.
        super.onLogout(force);
        AppApi.clear();
        AccountSession.reset();
        PreferenceRegistry.getInstance().clear();
        terminate(null);
    }

    /**
     * 构建URL + X-Auth-Token
     */
    private String buildUrl(String path) {
        return "https://" + host + "/" + path + "&" + "X-Auth-Token=" + accessToken;
    }

    @Override
    public void showBanners(List<String> banners) {
        // Presenter callback that passes the banner list on to the base class's loadBanner.
        loadBanner(banners);
    }
}
