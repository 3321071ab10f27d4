/*
 * Scans a code, then shows that product's page in a WebView, using the host and access token saved
 * in app preferences plus the session's store id, and shows banners from the presenter. initView
 * must run first: it reads host and token and registers the token with BaseApi before any loadUrl
 * builds a URL. While a page loads, the WebView client sets mSearching, shows the progress bar,
 * hides the texture view and stops playback. When the page finishes, it clears the flag, hides the
 * bar and restarts the banners.
 */
package com.priratix.scan.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import app.api.base.BaseApi;
import app.callback.DismissCallback;
import app.main.presenter.BannerPresenter;
import app.main.presenter.view.BannerView;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.brivofen.scan.R;
import com.priratix.base.BaseScanActivity;
import com.priratix.utils.WebViewUtils;

import java.util.List;

public class ScanActivity extends BaseScanActivity<BannerPresenter>
        implements BannerView
{
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.pb)
    public ProgressBar pb;

    /**
     * Every load goes to the network rather than the cache, so a rescanned code gets fresh product
     * data; JavaScript and DOM storage are on for the page's scripts.
     */
    private void initWebView()
    {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Clears the flag set in onPageStarted; the bar is hidden and banners restart for
                // mResultDisplayTime only while pb is still bound.
                mSearching = false;
                if (pb != null)
                {
                    pb.setVisibility(View.GONE);
                    resetBanner(mResultDisplayTime);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                mSearching = true;
                if (pb != null)
                {
                    pb.setVisibility(View.VISIBLE);
                }
                mTextureView.setVisibility(View.GONE);

                // Playback is stopped only if it is running, after rewinding it to the start.
                if (mMediaPlayer.isPlaying())
                {
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.stop();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Keeps the default result, so links followed inside the page load in this same
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void afterInitView()
    {
        super.afterInitView();
        // The banner list comes back through showBanners, which this class provides as the
        // BannerView.
        mPresenter.loadBanners(mActivity);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.act_scan;
    }

    @Override
    public void initView()
    {
        super.initView();
        initToolbar(getString(R.string.app_name));

        prefs = PreferenceRegistry.getInstance().getAppPrefs();
        // Missing keys give empty strings, which then end up as an empty host and token in every
        // built URL.
        accessToken = prefs.getString("AccessToken", "");
        host = prefs.getString("Host", "");
        BaseApi.instance().setAuthToken(accessToken);

        // Scanning and the WebView are set up before the dismiss listener, which hides the WebView
        // and clears its page.
        initScan();
        initWebView();

        setListener(new DismissCallback()
        {
            @Override
            public void onDismiss()
            {
                mWebView.setVisibility(View.GONE);
                WebViewUtils.clearPage(mWebView);
            }
        });
    }

    @Override
    public void loadUrl(String scanCode)
    {
        String url = buildUrl("/web/product/info" + "?sw=" + Uri.encode(scanCode));
        url = url + "&storeId=" + AccountSession.getInstance().getPosStoreId();
        // The old page is cleared before the view is shown, so the previous product is not on
        // screen while the new one loads.
        WebViewUtils.clearPage(mWebView);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    @Override
    public void onLogout(boolean isAutoLogout)
    {
        super.onLogout(isAutoLogout);
        terminate(null);
    }

    /**
     * The token is joined with & rather than ?, so path must already carry a query string, as the
     * one from loadUrl does.
     */
    private String buildUrl(String path)
    {
        return "https://" +
                host + "/b" +
                path +
                "&X-Auth-Token=" +
                accessToken;
    }

    @Override
    public void showBanners(List<String> banners)
    {
        loadBanner(banners);
    }

    /**
     * Set in initView and read by buildUrl for each scan.
     */
    public SharePreferenceUtils prefs;
    public String accessToken;
    public String host;

}
