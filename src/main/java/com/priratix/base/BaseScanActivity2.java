/*
 * Base screen for a full-screen scanning activity. It reads playback and timing settings from
 * shared preferences, rotates a banner, plays a video once the banner reaches its last page, and
 * brings the banner back when the video completes. Barcodes arrive two ways, and both end in the
 * subclass's onSearch. While the soft keyboard is hidden, dispatchKeyEvent collects hardware key
 * events; ENTER in the edit field schedules a delayed search. The presenter of type T receives
 * login, version and authorization requests, and onCheckLoginResult and onVersionResult handle
 * login errors and an available update. mHandler queues the video start and the ENTER search, and
 * mHandlerBanner queues the banner restart, so onDestroy removes their callbacks before dropping
 * the views.
 */
package com.priratix.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import a.i.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import c.f.b.l.b.j_2;
import c.h.h.c_2;
import c.h.h.d_2;
import c.h.k.f.f_2;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.widget.ClearEditText;
import com.brivofen.scan.R;
import com.priratix.scan.activity.SettingsActivity;
import com.priratix.widget.FullVideoView;
import com.priratix.widget.TranslucentPopupWindow;
import com.youth.banner.Banner;

import java.io.File;
import java.util.List;

/**
 * Subclasses supply onSearch and onLogout. The generic T is the presenter type, cast to f_2 at
 * each call.
 */
public abstract class BaseScanActivity2<T extends f_2> extends BaseActivity<T> {

    @BindView(R.id.bannerContainer)
    public Banner mBanner;
    @BindView(R.id.tv_switch)
    public FullVideoView mVideo;
    @BindView(R.id.enterAlways)
    public ClearEditText et;
    @BindView(R.id.iv_print)
    public ImageView ivVersionTip;
    @BindView(R.id.tv_progress)
    public TextView tvVersionTip;

    /**
     * Characters from a hardware scanner collect here between ENTER presses; dispatchKeyEvent
     * resets it to empty after each ENTER.
     */
    public String barcode = "";
    public Handler mHandler = new Handler();

    public Toolbar mToolbar;
    public FullScreenKeyboardProvider providerPopupWin;
    public List mBannerUrls;
    /**
     * Banner page interval in milliseconds, also used as the delay before the video starts.
     * onResume overwrites it from GP_BannerInterval seconds, so 5 becomes 5000.
     */
    public int mBannerDuration = 5000;
    public File videoFile;
    /**
     * mVideoPaying marks a video that was playing, so onResume can restart it. mSearching is
     * checked when the queued video start fires, and mScanAuth gates scanner searches in
     * dispatchKeyEvent.
     */
    public boolean
            mSearching,
            mScanAuth,
            mVideoLoaded,
            mVideoPaying,
            mEnablePlayVideo = true;
    public Handler mHandlerBanner;
    public Runnable mRunnableBanner;
    /**
     * Time in milliseconds; afterInitView sets it from GP_ResultDisplayTime seconds, so the
     * default of 10 gives 10000.
     */
    public int mResultDisplayTime = 10000;
    /**
     * The delayed ENTER search posted on mHandler; it is created once and reposted, so each new
     * ENTER cancels the pending one.
     */
    public Runnable mRunnable;

    public abstract void onSearch();

    @Override
    public void afterInitView() {
        // Preferences are read before the video and banner are set up, so mEnablePlayVideo is
        // already set when the banner first selects a page.
        SharePreferenceUtils shared = d_2.e().b();
        mEnablePlayVideo = shared.getBoolean("GP_EnablePlayVideo", true);
        mResultDisplayTime = 1000 * shared.getInt("GP_ResultDisplayTime", 10);
        loadVideo();
        loadBanner(c_2.q().e());

        ((f_2) mPresenter).d(mActivity, false);
        ((f_2) mPresenter).c(mActivity, false);
        // IsYX defaults to 1, so a missing key takes the checkLogin_yx path; any other stored
        // value calls the presenter's b instead.
        int isYx = shared.getInt("IsYX", 1);
        if (isYx == 1)
            ((f_2) mPresenter).checkLogin_yx(mActivity, false);
        else
            ((f_2) mPresenter).b(mActivity, false);
    }

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    /**
     * Rereads the authorization flag. When it is set, only a toast is shown; otherwise the
     * presenter's d is called with true, where afterInitView passes false.
     */
    private void auth() {
        mScanAuth = c_2.q().l();
        if (mScanAuth)
            showToast(getString(R.string.app_name));
        else
            ((f_2) mPresenter).d(mActivity, true);
    }

    /**
     * Wires the playback listeners only; setVideo, called from onResume, sets the source later.
     */
    private void loadVideo() {
        mVideo.setMediaController(new MediaController(mActivity));
        mVideo.seekTo(0);
        mVideo.requestFocus();
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the video is hidden and resetBanner restarts the banner with no
                // delay.
                mVideoPaying = false;
                mVideo.setVisibility(View.GONE);
                resetBanner(0);
            }
        });

        mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On error the source is forgotten, so startVideo skips playback until setVideo
                // finds a source again on the next onResume. Returning false reports the error as
                // not handled here.
                mVideoLoaded = false;
                videoFile = null;
                mVideoPaying = false;
                return false;
            }
        });
    }

    private void setVideo() {
        String videoPath = ((f_2) mPresenter).b();
        if (videoPath.startsWith("https://")) {
            mVideoLoaded = true;
            mVideo.setVideoPath(videoPath);
        } else {
            videoFile = new File(videoPath);
            if (videoFile.exists()) {
                mVideoLoaded = true;
                mVideo.setVideoPath(videoPath);
            }
        }
    }

    /**
     * One handler for the three views hooked up by the view binding. The version tip passes the
     * URL that onVersionResult saved.
     */
    @OnClick({R.id.iv_no_data, R.id.iv_plus, R.id.tv_progress})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_no_data:
                onSearch();
                break;
            case R.id.iv_plus:
                showHome(v);
                break;
            case R.id.tv_progress:
                ((f_2) mPresenter).a(mActivity, mApkUrl);
                break;
        }
    }

    /**
     * Builds a fresh drop-down menu on each tap, 200 dp wide and shifted 10 px right of the
     * anchor; each item dismisses the popup before it acts.
     */
    private void showHome(View v) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.design_text_input_start_icon, null);
        int width = DensityUtils.dip2px(mActivity, 200f);
        final TranslucentPopupWindow popupWindow = new TranslucentPopupWindow(mActivity, view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.a(0.5f);
        popupWindow.showAsDropDown(v, 10, 0);
        View ivLogout = view.findViewById(R.id.btn_logout);
        ivLogout.setOnClickListener(v1 -> {
            popupWindow.dismiss();
            onLogout(false);
        });

        TextView btnAuth = view.findViewById(R.id.transition_current_scene);
        // The flag is reread so the label and color match the current state. When it is set, the
        // label is replaced by the app version and POS ID.
        mScanAuth = c_2.q().l();
        btnAuth.setText(getString(mScanAuth ? R.string.app_name : R.string.mtrl_picker_announce_current_selection));
        btnAuth.setTextColor(getResources().getColor(mScanAuth ? R.color.app_pressColor_night : R.color.primary_material_light));
        if (mScanAuth) {
            btnAuth.setText("v" + AppUtils.getVersionName(mActivity) + "\nPOS ID：" + c_2.q().i());
        }
        btnAuth.setOnClickListener(v12 -> {
            popupWindow.dismiss();
            auth();
        });

        View ivSet = view.findViewById(R.id.tv_ignore);
        ivSet.setOnClickListener(v13 -> {
            popupWindow.dismiss();
            // Request code 1 identifies the settings result.
            UIHelper.jumpActivityForResult(mActivity, SettingsActivity.class, 1);
        });
    }

    /**
     * The navigation icon ends the activity through terminate with null.
     */
    public void initToolbar(String title) {
        mToolbar = findViewById(R.id.text_site);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_abc_del);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * A list that ListUtils.isEmpty rejects is replaced by the presenter's default list. The
     * loader, list and interval are given to the banner before the last banner call.
     */
    public void loadBanner(List bannerUrls) {
        mBannerUrls = bannerUrls;
        if (ListUtils.isEmpty(mBannerUrls))
            mBannerUrls = ((f_2) mPresenter).a();
        mBanner.a(new f_2.i_2());
        mBanner.b(mBannerUrls);
        mBanner.b(mBannerDuration);
        mBanner.setOnPageChangeListener(new ViewPager.i_2() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // With 4 URLs, for example, the video is queued when page 3 is selected; a banner with
            // a single URL never queues it.
            @Override
            public void onPageSelected(int position) {
                String log = "scan=" + position;
                // Play the video once the banner has reached its last page
                if (mEnablePlayVideo && mBannerUrls.size() > 1 && position == mBannerUrls.size() - 1)
                    startVideo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mBanner.b();
    }

    /**
     * Playback starts one banner interval after the last page appears, so that page is shown for
     * its full time. The loaded and playing checks run at post time. mSearching is checked only
     * when the runnable fires, after the two banner calls have already run.
     */
    private void startVideo(int position) {
        if (mVideoLoaded && null != mVideo && !mVideo.isPlaying()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBanner.d();
                    mBanner.a(false);
                    if (mSearching) return;
                    String log = "position=" + position + "轮播一轮后，开始播放Video";
                    if (null != mVideo) {
                        mVideoPaying = true;
                        mVideo.setVisibility(View.VISIBLE);
                        mVideo.start();
                    }
                }
            }, mBannerDuration);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the soft keyboard is visible, keys go through normal dispatch so the user can
        // type.
        if (!useDispatchKeyEvent)
            return super.dispatchKeyEvent(event);
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            // Keys without a character give code 0, and trim removes that, just as it removes the
            // newline that ENTER yields.
            String char_ = "" + (char) event.getUnicodeChar();
            barcode += char_.trim();
        }
        // Returning without calling super keeps this ENTER from reaching the field. Without
        // authorization, the scan shows a toast and the collected code is discarded.
        if (KeyEvent.ACTION_DOWN == event.getAction() && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            et.setText(barcode.trim());
            String value = barcode.toLowerCase();
            if (!mScanAuth) {
                showToast(getString(R.string.choose_pay));
                barcode = "";
                return false;
            }
            onSearch();
            barcode = "";
            return false;
        }
        // The release of that ENTER is held back as well, or the field's own ENTER handling would
        // search the code (again).
        if (KeyEvent.ACTION_UP == event.getAction() && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            return false;
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set by the keyboard height listener in initScan; true means the keyboard is hidden.
     */
    public boolean useDispatchKeyEvent = true;

    /**
     * Needs et already bound, since it configures the field's keys, its editor action and its
     * initial empty text.
     */
    public void initScan() {
        // Scanner key events are only collected while the soft keyboard is hidden
        providerPopupWin = new FullScreenKeyboardProvider(mActivity).setHeightListener(height -> {
            if (height > 0)
                useDispatchKeyEvent = false;
            else
                useDispatchKeyEvent = true;
        });
        providerPopupWin.init();
        et.setHighlightColor(b_2.a(mActivity, R.color.blue));
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete is left to the field's default handling.
                if (keyCode == KeyEvent.KEYCODE_DEL)
                    return false;
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    } else {
                        // Any pending search is removed and the same runnable is reposted, so
                        // ENTERs within 200 ms give one search. ENTERs at 0 and 150 ms, for
                        // example, search once at 350 ms.
                        if (null != mRunnable)
                            mHandler.removeCallbacks(mRunnable);
                        if (mRunnable == null) {
                            mRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String text = et.getText().toString().trim();
                                    if (null != et) {
                                        et.setText(text);
                                        onSearch();
                                    }
                                }
                            };
                        }
                        mHandler.postDelayed(mRunnable, 200);
                        return true;
                    }
                return false;
            }
        });
        //scan
        UIHelper.hideSystemKeyBoard(et);
        et.setText("");
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(et);
                onSearch();
            }
        });
    }

    /**
     * Shows the app name, version, POS ID and MAC address in a dialog that only its buttons close.
     * The positive button copies the same details to the clipboard.
     */
    public void showDeviceInfo() {
        final String appName = getString(R.string.album);
        final String versionName = AppUtils.getVersionName(mActivity);
        String macAddress = c_2.q().h();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View viewDialog = LayoutInflater.from(mActivity).inflate(R.layout.dialog_input, null);
        builder.setView(viewDialog);
        builder.setPositiveButton(R.string.change_cur, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = "APP名称:" + getString(R.string.address)
                        + "\nAPP版本:" + versionName
                        + "\nPOS  ID:" + c_2.q().i()
                        + "\nMacAddress:" + macAddress;
                UIHelper.copy(mActivity, text);
                showToast("已复制到黏贴版");
            }
        });
        builder.setNegativeButton(R.string.cancelled, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog1 = builder.create();
        alertDialog1.setCanceledOnTouchOutside(false);
        alertDialog1.setCancelable(false);
        alertDialog1.show();
        TextView tv_app = viewDialog.findViewById(R.id.transitionToEnd);
        TextView tv_version = viewDialog.findViewById(R.id.tv_posId);
        TextView tv_posId = viewDialog.findViewById(R.id.transition_scene_layoutid_cache);
        TextView tv_deviceId = viewDialog.findViewById(R.id.tv_area);
        tv_app.setText(appName + "：" + getString(R.string.address));
        tv_version.setText(getString(R.string.alipay_collection) + "：" + versionName);
        tv_posId.setText("POS    ID：" + c_2.q().i());
        tv_deviceId.setText("MacAddress：" + macAddress);
    }

    /**
     * A what of 2 carries an error code. Codes 10, 20 and 30 show an alert whose action logs out,
     * 1010 shows only a toast, and other codes are ignored. Any other what logs out with pop true.
     */
    public void onCheckLoginResult(int what, ErrData data) {
        if (what == 2) {
            int code = data.code;
            if (code == 10) {
                showAlert(getString(R.string.filter), true);
            } else if (code == 20) {
                showAlert(data.message, true);
            } else if (code == 30) {
                showAlert(getString(R.string.confirm_clear), true);
            } else if (code == 1010) {
                showToast(data.message);
            }
        } else {
            onLogout(true);
        }
    }

    public abstract void onLogout(boolean pop);

    /**
     * Releases callbacks and views after super. mHandler is set to null, so nothing can post to it
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending banner restart is removed so it cannot fire after destruction.
        if (null != mHandlerBanner) {
            if (null != mRunnableBanner)
                mHandlerBanner.removeCallbacks(mRunnableBanner);
            mRunnableBanner = null;
            mHandlerBanner = null;
        }
        if (null != mVideo) {
            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }
            mVideo = null;
        }
        mRunnable = null;
        // A queued video start or ENTER search must not run on the released views.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (null != providerPopupWin)
            providerPopupWin.clear();
        if (null != providerPopupWin) {
            providerPopupWin.dismiss();
            providerPopupWin.clear();
            providerPopupWin = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and passed to AppUtils.againstClick instead of closing the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppUtils.againstClick(mActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads authorization, the banner interval and the video source each time the screen
     * returns, so values changed while away take effect.
     */
    @Override
    public void onResume() {
        super.onResume();
        mScanAuth = c_2.q().l();
        mBannerDuration = 1000 * d_2.e().b().getInt("GP_BannerInterval", 5);
        // Cleared so only a source that setVideo finds again counts as loaded.
        mVideoLoaded = false;
        setVideo();
        if (null != mBanner)
            mBanner.b(mBannerDuration);
        // A video that was mid-play at pause time resumes; any exception from start is swallowed.
        try {
            if (mVideoLoaded && mVideoPaying) {
                mVideo.start();
            }
        } catch (Exception e) {
        }
    }

    public String mApkUrl;

    /**
     * Stores the download URL for the version tip click and shows both tip views.
     */
    public void onVersionResult(UpdateEntity updateEntity) {
        mApkUrl = updateEntity.apkUrl;
        ivVersionTip.setVisibility(View.VISIBLE);
        tvVersionTip.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any pending banner restart with one that runs after delayMillis; video completion
     * passes 0. The runnable returns early if the banner field has been cleared.
     */
    public void resetBanner(int delayMillis) {
        if (mHandlerBanner == null)
            mHandlerBanner = new Handler();
        if (null != mRunnableBanner) {
            mHandlerBanner.removeCallbacks(mRunnableBanner);
            mRunnableBanner = null;
        }
        mRunnableBanner = () -> {
            String log = delayMillis / 1000 + "s 开始播放轮播";
            if (null == mBanner)
                return;
            mBanner.a(true);
            mBanner.c();
            mBanner.setVisibility(View.VISIBLE);
        };
        mHandlerBanner.postDelayed(mRunnableBanner, delayMillis);
    }

    @Override
    public void showAlert(String msg) {
        showAlert(msg, false);
    }

    /**
     * With enableLogout true, j_2.a gets a callback that calls onLogout(true); otherwise j_2.b
     * gets an empty callback.
     */
    public void showAlert(String msg, boolean enableLogout) {
        if (enableLogout)
            j_2.a(mActivity, "", msg, () -> onLogout(enableLogout));
        else
            j_2.b(mActivity, "", msg, () -> {
            });
    }
}
