/*
 * Serves as the base for full-screen scanner screens, where a hardware scanner types each code as
 * key events. dispatchKeyEvent gathers those keys into a buffer, puts the code in the field on
 * ENTER and calls onSearch, which checks the network and then either logs out on codes ending in
 * _eq or passes the cleaned code to the subclass's loadUrl. afterInitView runs after view binding:
 * it reads settings and session data, sets up the video and banner, asks the presenter for update
 * and profile checks and registers or authorizes the device. The banner carousel and an optional
 * video share the screen; reaching the last banner page starts the video, and when the video
 * completes resetBanner brings the carousel back. onResume rereads the settings, and onDestroy
 * unregisters the logout receiver and empties the handlers.
 */
package com.priratix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;
import app.ui.dialog.DialogHelper;
import app.callback.DismissCallback;
import app.enums.SiteType;
import app.main.presenter.AppPresenter;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.widget.ClearEditText;
import com.brivofen.scan.R;
import com.priratix.scan.activity.LoginActivity2;
import com.priratix.scan.activity.SettingsActivity;
import com.youth.banner.Banner;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * T is the presenter type the base activity holds. Subclasses implement loadUrl, which receives a
 * code that is already cleaned and is not a logout code.
 */
public abstract class BaseScanActivity<T extends AppPresenter> extends BaseActivity<T> {
    /**
     * Holds the printable keys dispatchKeyEvent has collected since the last ENTER. It is reset to
     * empty after each ENTER.
     */
    public String barcode = "";
    @BindView(R.id.iv_version_tip)
    public ImageView ivVersionTip;
    @BindView(R.id.tv_version_tip)
    public TextView tvVersionTip;
    @BindView(R.id.tv_posId)
    public TextView tv_posId;
    @BindView(R.id.rl_auth)
    public RelativeLayout rl_auth;
    @BindView(R.id.tv_auth)
    public TextView tv_auth;
    @BindView(R.id.et)
    public ClearEditText et;
    @BindView(R.id.ll_banner)
    public LinearLayout llBanner;
    @BindView(R.id.bannerContainer)
    public Banner mBanner;
    @BindView(R.id.textureView)
    public TextureView mTextureView;
    /**
     * Runs the delayed ENTER search and the delayed video start. onDestroy empties its queue.
     */
    public Handler mHandler = new Handler();
    public Toolbar mToolbar;
    public FullScreenKeyboardProvider providerPopupWin;
    /**
     * Rereads the authorization flag. If the device is authorized it only shows a toast; otherwise
     * SiteType ONE sites register the device and other sites authorize the POS, both with true,
     * while register() passes false.
     */
    private void auth() {
        mScanAuth = AccountSession.getInstance().isScanAuthorized();
        if (mScanAuth) {
            showToast(getString(R.string.authorized));
        } else if (mServ.equalsIgnoreCase(SiteType.ONE.getName())) {
            mPresenter.registerDevice(mActivity, true);
        } else {
            mPresenter.authorizePos(mActivity, true);
        }
    }

    /**
     * Set by setVideo only when the video path is not an https URL.
     */
    public File videoFile;

    public String mServ;
    /**
     * Carousel interval in milliseconds. onResume reads GP_BannerInterval in seconds and
     * multiplies it, so the default 5 becomes 5000.
     */
    public int mBannerDuration = 5000;
    /**
     * Becomes true only after setVideo has given the player a data source. startVideo does nothing
     * while it is false.
     */
    public boolean mVideoLoaded;
    public boolean mScanAuth;
    /**
     * When true, startVideo stops the carousel but does not schedule playback.
     */
    public boolean mSearching;
    public boolean mEnablePlayVideo = true;
    /**
     * Read from GP_ResultDisplayTime in seconds, so the default 10 gives 10000 ms.
     */
    public int mResultDisplayTime = 10000;

    /**
     * Creates the player but waits for the TextureView's surface before setting the source,
     * attaching the surface and preparing. This way playback can never begin before there is
     * something to draw on.
     */
    private void loadVideo() {
        mMediaPlayer = new MediaPlayer();
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                try {
                    setVideo();
                    mMediaPlayer.setSurface(new Surface(surface));
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts on preparation only while the video setting is on.
                            // The carousel is halted so the images and the video do not run at the
                            // same time.
                            if (mEnablePlayVideo) {
                                mMediaPlayer.start();
                                mBanner.isAutoPlay(false);
                                mBanner.stopAutoPlay();
                                mBanner.e(0);
                            }
                        }
                    });
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Rewinding lets a later startVideo play from the beginning. Hiding
                            // the view and calling resetBanner(0) returns to the carousel at once.
                            mp.seekTo(0);
                            mTextureView.setVisibility(View.GONE);
                            resetBanner(0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) { }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The player is stopped and released together with the surface.
                mMediaPlayer.stop();
                mMediaPlayer.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) { }
        });
    }

    /**
     * An https path is used as a remote URI; any other path is treated as a local file and used
     * only if that file exists. Failures are printed and leave mVideoLoaded as it was, so
     * startVideo skips playback.
     */
    private void setVideo() {
        try {
            String url = mPresenter.getVideoPath();
            if (url.startsWith("https://")){
                Uri uri = Uri.parse(url);
                mMediaPlayer.setDataSource(mActivity, uri);
                mVideoLoaded = true;
            } else {
                videoFile = new File(url);
                if (videoFile.exists()) {
                    Uri uri = Uri.parse(url);
                    mMediaPlayer.setDataSource(mActivity, uri);
                    mVideoLoaded = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same branch on site type as auth, but with false. It is called at the end of afterInitView
     * and when an unauthorized scan arrives.
     */
    private void register() {
        if (mServ.equalsIgnoreCase(SiteType.ONE.getName())) {
            mPresenter.registerDevice(mActivity, false);
        } else {
            mPresenter.authorizePos(mActivity, false);
        }
    }

    public MediaPlayer mMediaPlayer;

    @Override
    public boolean isUseFullScreenMode(){
        return true;
    }

    public String mApkUrl;

    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {
        // The logout receiver is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(ACT_LOGOUT);
        registerReceiver(receiver, filter);
        SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();
        // Defaults to false, so the video stays off unless the setting exists.
        mEnablePlayVideo = prefs.getBoolean("GP_EnablePlayVideo", false);
        mResultDisplayTime = prefs.getInt("GP_ResultDisplayTime", 10) * 1000;
        // mServ must be read before showPosId and register, because both call equalsIgnoreCase on
        // it and a null value would throw.
        mServ = AccountSession.getInstance().getSiteType();
        showPosId();
        // The player is created before loadBanner, because the banner's page listener can call
        // startVideo, which uses mMediaPlayer.
        loadVideo();
        loadBanner(AccountSession.getInstance().getBannerUrls());
        mPresenter.checkUpdate(mActivity, false);
        if (mServ.equalsIgnoreCase(SiteType.ONE.getName())) {
            mPresenter.checkUserProfile(mActivity, false);
        } else {
            mPresenter.checkMemberProfile(mActivity, false);
        }
        register();
    }

    @OnClick({R.id.iv_settings, R.id.iv_quit, R.id.iv_search, R.id.tv_version_tip})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_settings:
                UIHelper.jumpActivityForResult(mActivity, SettingsActivity.class, 1);
                break;
            case R.id.iv_quit:
                onLogout(true);
                break;
            case R.id.iv_search:
                onSearch();
                break;
            case R.id.tv_version_tip:
                mPresenter.openUrl(mActivity, mApkUrl);
                break;
            default:
                break;
        }
    }

    /**
     * initScan turns this off while the on-screen keyboard is open, so typed keys go to the field
     * normally instead of into the barcode buffer.
     */
    public boolean useDispatchKeyEvent = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (useDispatchKeyEvent) {
            //确保是按下事件
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Keys with no character give 0, and ENTER gives a newline. trim turns both into
                // an empty string, so only printable characters are added to the buffer.
                String ret = (char) event.getUnicodeChar() + "";
                barcode = barcode + ret.trim();
            }
            // For example, keys A, B, 1 and then ENTER leave barcode as "AB1". That text is put in
            // the field, and onSearch sends "ab1" to loadUrl.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                et.setText(barcode.trim());
                barcode.toLowerCase();
                // An unauthorized device whose stored UnAuthTimes is still 0 gets a registration
                // attempt instead of a search. Returning here, after the search below and at the
                // release, skips super, so the ENTER never reaches the views.
                if (!mScanAuth) {
                    SharePreferenceUtils deviceSettings = PreferenceRegistry.getInstance().getDevicePrefs();
                    // The count is 0 until showDeviceInfo has first raised it. After that, ENTER
                    // searches even on an unauthorized device.
                    int times = deviceSettings.getInt("UnAuthTimes", 0);
                    if (times <= 0) {
                        register();
                        barcode = "";
                        return false;
                    }
                }
                // Reached when the device is authorized or the unauthorized dialog has already
                // been shown at least once.
                onSearch();
                barcode = "";
                return false;
            }
            // The release of that ENTER is held back as well, or the field's own ENTER handling
            // would search the code (again).
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets the toolbar as the action bar with a white back arrow that calls terminate(null).
     */
    public void initToolbar(String title) {
        mToolbar = findViewById(R.id.tl_toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        //返回按钮左侧样式
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        mToolbar.setTitleTextColor(Color.WHITE);

    }

    /**
     * Subclasses call this after binding. It sets up the keyboard tracking, the key listener and
     * the editor action listener on the field.
     */
    public void initScan() {
        providerPopupWin = new FullScreenKeyboardProvider(mActivity)
                .setHeightListener((height) -> {
                    // A positive height means the keyboard popup is on screen. In that case the
                    // keys are left to the field instead of the scanner buffer.
                    if (height > 0)
                        useDispatchKeyEvent = false;
                    else useDispatchKeyEvent = true;
                });
        providerPopupWin.init();

        et.setHighlightColor(ContextCompat.getColor(mActivity, R.color.brown));
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        return false;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        // Both ENTER keys are handled only on release, which is consumed here. The
                        // press returns false.
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            // The pending search is removed before it is posted again, so several
                            // ENTERs within 200 ms give a single search. The runnable is created
                            // once and reused.
                            if (mRunnable != null) {
                                mHandler.removeCallbacks(mRunnable);
                            }
                            if (mRunnable == null) {
                                mRunnable = new Runnable() {
                                    public void run() {
                                        String val = et.getText().toString().trim();
                                        if (et != null) {
                                            et.setText(val);
                                            onSearch();
                                        }
                                    }
                                };
                            }
                            mHandler.postDelayed(mRunnable, 200);
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        UIHelper.hideSystemKeyBoard(et);
        et.setText("");
        // An editor action from the keyboard hides the keyboard and searches straight away, with
        // no delay.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(et);
                onSearch();
            }

        });
    }

    public Runnable mRunnable;

    /**
     * Receives the field text trimmed, with spaces removed and in lower case. It is never empty
     * and never ends in _eq.
     */
    public abstract void loadUrl(String url);

    /**
     * First cancels the debounce timer so that typed text does not cause a second search.
     * Selecting all the text lets the next scan replace it.
     */
    public void onSearch() {
        this.mTimeTextWatcher.cancelTime();
        et.selectAll();
        UIHelper.hideSystemKeyBoard(et);
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(getString(R.string.no_network));
            return;
        }
        // For example, "  AB 12 " becomes "ab12".
        String etCodeText = et.getText().toString().trim().replace(" ", "").toLowerCase();
        if (!StringUtils.isEmpty(etCodeText)) {
            // Because the text is already in lower case, any code ending in _eq, including
            // "scan_eq", logs out instead of searching.
            if (etCodeText.equalsIgnoreCase("SCAN_EQ") || etCodeText.endsWith("_EQ") || etCodeText.endsWith("_eq")) {
                onLogout(true);
            } else {
                loadUrl(etCodeText);
            }
        } else
            showToast(getString(R.string.scan_product_barcode));
    }

    /**
     * Makes sure the UnAuthTimes counter is raised at most once for each activity instance.
     */
    public boolean mAddedTimes = false;

    /**
     * Shows the device details for an unauthorized device. rest equals 10 minus the stored count,
     * which is capped at 10. For example, the first show turns 0 into 1 and gives rest 9: the
     * dialog has a copy button, can be cancelled and closes itself after 10 s. Once the count
     * reaches 10, rest is 0: there is no copy button, the dialog cannot be cancelled and Close
     * finishes the activity.
     */
    public void showDeviceInfo() {
        SharePreferenceUtils deviceSettings = PreferenceRegistry.getInstance().getDevicePrefs();
        int times = deviceSettings.getInt("UnAuthTimes", 0);
        if (!mAddedTimes) {
            times++;
            if (times > 10) times = 10;
            // commit writes the value synchronously, so the next ENTER in dispatchKeyEvent already
            // reads the new count.
            deviceSettings.put("UnAuthTimes", times).commit();
            mAddedTimes = true;
        }
        String version = AppUtils.getVersionName(mActivity);
        String macAddress = AccountSession.getInstance().getMacAddress();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dlg_auth, null);
        builder.setView(view);
        // The layout's own button row is hidden, and the dialog's buttons are used instead.
        view.findViewById(R.id.ll_btns).setVisibility(View.GONE);
        int rest = 10 - times;
        if (rest > 0) {
            builder.setPositiveButton(R.string.copy,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Copies the app name, version, POS ID and MAC address to the
                            // clipboard as text.
                            String value = "APP名称:" + getString(R.string.app_name)
                                    + "\nAPP版本:" + version + "\nPOS  ID:" + AccountSession.getInstance().getPosId() + "\n"
                                    + "MacAddress:" + macAddress;
                            UIHelper.copy(mActivity, value);
                            showToast(getString(R.string.copied_to_clipboard));
                        }
                    });
        }
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no attempts left, closing the dialog also ends the activity.
                if (rest <= 0) mActivity.finish();
                dialog.dismiss();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(rest > 0);
        dlg.setCancelable(rest > 0);
        dlg.show();
        // The detail views are filled after show. They come from the inflated layout that the
        // dialog is already displaying.
        TextView tv_app_name = view.findViewById(R.id.tv_app_name);
        TextView tv_version = view.findViewById(R.id.tv_version);
        TextView tv_deviceId = view.findViewById(R.id.tv_deviceId);
        TextView tv_macAddress = view.findViewById(R.id.tv_macAddress);
        TextView tv_times = view.findViewById(R.id.tv_times);
        tv_app_name.setText(getString(R.string.app_name2) + "：" + getString(R.string.app_name));
        tv_version.setText(getString(R.string.app_version) + "：" + version);
        tv_deviceId.setText("POS    ID：" + AccountSession.getInstance().getPosId());
        tv_macAddress.setText("MacAddress：" + macAddress);
        tv_times.setText(getString(R.string.unauth_times, NumericFormat.formatDouble(rest)));
        if (rest > 0) {
            ToastUtil.getInstance().toast2(mActivity, getString(R.string.countdown_close_auth));
            // This delayed dismiss is scheduled only when the dialog can be cancelled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dlg.dismiss();
                }
            }, 1000 * 10);
        }
    }

    /**
     * Builds the status line "V" plus the version name, then HOST for SiteType ONE or SID
     * otherwise. For example, a store ID of 7 with POS ID 3 adds " SID:7 POS ID:3". The POS ID and
     * the authorization refresh are used only when the ID is positive.
     */
    public void showPosId() {
        String tx = "V" + AppUtils.getVersionName(mActivity);
        if (mServ.equalsIgnoreCase(SiteType.ONE.getName())) {
            SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();
            String host = prefs.getString("Host", "");
            tx += " HOST:" + host;
        } else {
            long siteId = AccountSession.getInstance().getPosStoreId();
            tx += " SID:" + siteId;
        }
        int posId = AccountSession.getInstance().getPosId();
        if (posId > 0) {
            tx += " POS ID:" + posId;
            mScanAuth = AccountSession.getInstance().isScanAuthorized();
        }
        tv_posId.setVisibility(View.VISIBLE);
        tv_posId.setText(tx);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and passed to AppUtils.againstClick, so it never reaches the
        // default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppUtils.againstClick(mActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;

        if (mHandlerBanner != null) {
            if (mRunnableBanner != null) {
                mHandlerBanner.removeCallbacks(mRunnableBanner);
            }
            mRunnableBanner = null;
            mHandlerBanner = null;
        }
        mTextureView = null;
        mRunnable = null;
        // A queued video start or ENTER search must not run on the released views.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        providerPopupWin.clear();
        if (providerPopupWin != null) {
            providerPopupWin.dismiss();
            providerPopupWin.clear();
            providerPopupWin = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();
        mScanAuth = AccountSession.getInstance().isScanAuthorized();
        showAuth();
        mBannerDuration = prefs.getInt("GP_BannerInterval", 5) * 1000;
        mResultDisplayTime = prefs.getInt("GP_ResultDisplayTime", 10) * 1000;
        if (mBanner != null) mBanner.setDelayTime(mBannerDuration);

        try {
            mVideoLoaded = false;
            mEnablePlayVideo = prefs.getBoolean("GP_EnablePlayVideo", false);
            if (mEnablePlayVideo) {
                setVideo();
                startVideo(0, 0);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        // Playback is only paused. It resumes through startVideo, which requires isPlaying to be
        // false.
        super.onPause();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * For SiteType ONE, codes 10, 20, 30 and 1010 each show a message, and any other code shows
     * nothing. Every path ends in onLogout.
     */
    public void onCheckLoginResult(String serv, ErrData error) {
        if (serv.equalsIgnoreCase(SiteType.ONE.getName())) {
            int code = error.code;
            if (code == 10) {
                showToast(getString(R.string.non_working_hours));
            } else if (code == 20) {
                showToast(error.message);
            } else if (code == 30) {
                showToast(getString(R.string.expired_closed_renew));
            } else if (code == 1010) {
                showToast(error.message);
            }
        }
        onLogout(true);
    }

    /**
     * Removes the Remember, ExpiredTime and LoginStatus preferences and then opens the login
     * screen.
     */
    public void onLogout(boolean force) {
        //注销
        SharePreferenceUtils userSettings = PreferenceRegistry.getInstance().getAppPrefs();
        userSettings.remove("Remember").remove("ExpiredTime").remove("LoginStatus").commit();
        UIHelper.jumpActivity(mActivity, LoginActivity2.class);
    }

    public String ACT_LOGOUT = "act.action.logout";

    /**
     * Logs out on the ACT_LOGOUT broadcast, so any component can end the session by sending that
     * action.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ACT_LOGOUT)) {
                onLogout(true);
            }
        }
    };

    public List mBannerUrls;

    public Runnable mRunnableBanner;

    public Handler mHandlerBanner;
    /**
     * Called each time resetBanner restarts the carousel.
     */
    public DismissCallback listener;

    /**
     * The handler is created on first use. Any pending restart is cancelled, so only the latest
     * delay counts: resetBanner(3000) followed by resetBanner(0) runs only the immediate restart.
     */
    public void resetBanner(int delay) {
        if (mHandlerBanner == null) mHandlerBanner = new Handler();
        if (mRunnableBanner != null) {
            mHandlerBanner.removeCallbacks(mRunnableBanner);
            mRunnableBanner = null;
        }
        mRunnableBanner = () -> {
            //delay>0时，在倒计时结束后执行
            if (mBanner == null) {
                return;
            }
            mBanner.isAutoPlay(true);
            mBanner.startAutoPlay();
            llBanner.setVisibility(View.VISIBLE);
            if (listener!=null){
                listener.onDismiss();
            }
        };
        //延迟执行轮播，默认移除上一次倒计时
        mHandlerBanner.postDelayed(mRunnableBanner, delay);

    }


    //设置监听事件
    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list falls back to the presenter's banner URLs.
     */
    public void loadBanner(List bannerUrls) {
        this.mBannerUrls = bannerUrls;
        if (ListUtils.isEmpty(mBannerUrls)) {
            mBannerUrls = mPresenter.getBannerUrls();
        }
        mBanner.setImageLoader(new AppPresenter.BannerImageLoader());
        mBanner.setImages(mBannerUrls);
        mBanner.setDelayTime(mBannerDuration);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 4 images, selecting page 3 calls startVideo(3, mBannerDuration), so the
                // last image stays for a full interval before the video starts. With a single
                // image the video is never started from here.
                if (mEnablePlayVideo && mBannerUrls.size() > 1 && position == mBannerUrls.size() - 1) {
                    startVideo(position, mBannerDuration);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBanner.start();
    }

    /**
     * The video view is always hidden first. Playback needs a loaded source and a player that is
     * not already playing; the carousel is then halted, and the start is delayed by
     * startVideoWaitTime milliseconds.
     */
    private void startVideo(int position, int startVideoWaitTime) {
        mTextureView.setVisibility(View.GONE);
        if (!mEnablePlayVideo)
            return;
        if (mVideoLoaded && mTextureView != null && !mMediaPlayer.isPlaying()) {
            mBanner.stopAutoPlay();
            mBanner.isAutoPlay(false);
            if (mSearching) return;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPlayer != null)
                        mMediaPlayer.start();
                    // The view becomes visible in the same step as start, so the first frames are
                    // drawn onto the visible surface.
                    mTextureView.setVisibility(View.VISIBLE);
                }
            }, startVideoWaitTime);
        }
    }

    /**
     * Stores the download URL used by the version tip click, then shows the tip icon and text.
     */
    public void onVersionResult(UpdateEntity entity) {
        mApkUrl = entity.apkUrl;
        ivVersionTip.setVisibility(View.VISIBLE);
        tvVersionTip.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the POS ID, MAC address and unauthorized note only when the device is not authorized.
     * Otherwise the existing text is left as it is.
     */
    private void showAuth() {
        if (!mScanAuth) {
            String mac = AccountSession.getInstance().getMacAddress();
            String tx = "POS  ID:" + AccountSession.getInstance().getPosId() + "\n" + "MacAddress:" + mac;
            tx += " " + getString(R.string.unauthorized);
            tv_auth.setText(tx);

        }
    }

    /**
     * Debounces typing once it is added to a text field. Each edit cancels the previous timer and
     * schedules a search 800 ms later, on the main thread, if the text is longer than 3
     * characters. For example, typing "ab12" quickly gives one search 800 ms after the last key,
     * while "abc" gives none.
     */
    public class TimeTextWatcher implements TextWatcher {
        public Subscription timer;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            sendMsg(s.toString());
        }

        private void sendMsg(String msg) {
            cancelTime();
            timer = Observable.just(msg)
                    .delay(800, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((text) -> {
                        if (et != null && text != null && text.length() > 3) {
                            // onSearch reads the field itself, not the delayed text value.
                            onSearch();
                        }
                    }).subscribe();
        }

        /**
         * onSearch calls this, so a manual search is never followed by a delayed second search.
         */
        public void cancelTime() {
            if (timer != null && !timer.isUnsubscribed()) {
                timer.unsubscribe();
            }
        }
    }

    public TimeTextWatcher mTimeTextWatcher = new TimeTextWatcher();

    @Override
    public void showAlert(String error) {
        showAlert(error, false);
    }


    public void showAlert(String error, boolean onLogout) {
        if (onLogout) {
            DialogHelper.showConfirmDialog(mActivity, "", error, () -> {
                onLogout(onLogout);
            });
        } else {
            DialogHelper.showMessageDialog(mActivity, "", error, () -> {
            });
        }
    }
}
