/*
 * Base presenter for banner-capable screens that runs account, version and device-authorization
 * requests and reports their results to the view or as toasts. Each request is built from
 * AccountSession values and PreferenceRegistry prefs, scheduled through RxSchedulers and added to
 * the presenter's RxManager. Results arrive in anonymous RxSubscriber callbacks, which write
 * update settings, POS id and scan authorization back to preferences before calling view methods
 * such as onCheckLoginResult, onVersionResult or showPosId. It also resolves the default video
 * path and the banner list, with one bundled image as the banner fallback.
 */
package app.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import app.api.store.StoreApi;
import app.enums.ErrorCode;
import app.enums.SiteType;
import app.error.ErrorMapper;
import app.main.presenter.view.BannerView;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;
import app.scan.settings.UpdateManager;
import app.ui.dialog.DialogHelper;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MacAddress;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.api.login.LoginApi;
import com.brivofen.api.login.bean.UserProfile;
import com.brivofen.api.reg.RegApi;
import com.brivofen.api.reg.data.PosData;
import com.brivofen.scan.R;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.scan.SampleApplication;
import com.priratix.scan.bean.BannerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AppPresenter<V extends BannerView> extends BasePresenter<V> {
    /**
     * Fallback banner list holding one item that points at a local drawable; getBannerUrls returns
     * it when the session has no banners.
     */
    public List<BannerItem> banners = new ArrayList<BannerItem>() {{
        add(new BannerItem("default", R.mipmap.app_login_bg));
    }};


    /**
     * A value starting with "https" is returned unchanged; any other value is treated as a path
     * under external storage; any exception, such as a value with no "/", yields an empty string.
     */
    public String getVideoPath() {
        try {
            String defVideo = PreferenceRegistry.getInstance().getAppPrefs().getString("GP_VideoPlayAddress", "/sampleco/def.mp4");
            if (defVideo.startsWith("https")) {
                //如果是一个url远程连接地址
                return defVideo;
            } else {
                // With the default "/sampleco/def.mp4", fileName is "def.mp4" and dir is
                // "/sampleco", so the result is the external storage path followed by
                // "/sampleco/def.mp4".
                String fileName = defVideo.substring(defVideo.lastIndexOf("/") + 1);
                String dir = defVideo.substring(0, defVideo.lastIndexOf("/"));
                dir = Environment.getExternalStorageDirectory().getPath() + dir;
                File file = new File(dir);
                if (!file.exists()) {
                    // The return value of mkdirs is not checked, so the path is returned even if
                    // the directory could not be created.
                    file.mkdirs();
                }
                defVideo = dir + "/" + fileName;
            }
            return defVideo;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 使用默认浏览器打开链接
     *
     * @param activity
     * @param url
     */
    public void openUrl(Activity activity, String url) {
        WebTools.openUrl(activity, url);
    }

    /**
     * 校验商城帐号资料，失败时通知视图
     */
    public void checkMemberProfile(Activity activity, boolean showLoading) {
        // With no network the method returns silently and the view gets no callback.
        if (!NetUtil.isNetworkAvailable(activity))
            return;
        // The current session token is set on the shared StoreApi before getProfile, so the
        // request carries it.
        StoreApi.instance().setAuthToken(AccountSession.getInstance().getAccessToken());
        getRxManager().add(StoreApi.instance().getProfile()
                .compose(RxSchedulers.<ResData<MyProfile>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<MyProfile>>(activity, showLoading) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ResData<MyProfile> result, int requestCode) {
                        ErrData err = result.error;
                        // A code of 0 with profile data reports nothing; the view only hears about
                        // failures.
                        if (err.code == 0) {
                            if (result.data == null) {
                                //资料为空时视为无权限
                                ErrData errData = ErrorMapper.getInstance().buildErrData(ErrorCode.ERR_PERMISSION_DENIED);
                                getView().onCheckLoginResult(AccountSession.getInstance().getSiteType(), errData);
                            }
                        } else {
                            // A non-zero server error is passed to the view unchanged, tagged with
                            // the session's site type.
                            getView().onCheckLoginResult(AccountSession.getInstance().getSiteType(), err);
                        }
                    }
                }));
    }

    /**
     * BannerItem entries are local drawable resources set directly. Any other path is loaded with
     * Glide through the application context, so the load is not tied to the passed context's
     * lifecycle.
     */
    public static class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (path instanceof BannerItem) {
                imageView.setImageResource(((BannerItem) path).pic);
            } else {
                com.bumptech.glide.Glide.with(context.getApplicationContext()).load(path)
                        .into(imageView);
            }
        }
    }

    /**
     * 检查更新（弹出确认框）
     *
     * @param activity
     * @param showLoading
     */
    public void checkUpdate(final Activity activity, boolean showLoading) {
        if (!NetUtil.isNetworkAvailable(activity))
            return;
        // Once the dialog is shown, every later exit must dismiss it when showLoading is set; both
        // _onError and the success path do so.
        if (showLoading) {
            LoadingDialog.show(activity, activity.getString(R.string.version_checking), true);
        }
        final int versionCode = AppUtils.getVersionCode(activity);
        String host = AccountSession.getInstance().getAdminHost();
        getRxManager().add(new AppApi(host).getScanVersion()
                .compose(RxSchedulers.<ResData<UpdateEntity>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UpdateEntity>>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        if (showLoading) {
                            LoadingDialog.dismissCurrent();
                        }
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ResData<UpdateEntity> result, int requestCode) {
                        // A non-zero code goes through _onError, which dismisses the loading
                        // dialog and shows the error.
                        if (result.error.code != 0) {
                            _onError(result.error);
                            return;
                        }
                        if (showLoading) {
                            LoadingDialog.dismissCurrent();
                        }
                        UpdateEntity updateEntity = result.data;
                        // EnableCrash is saved before the ignore check, so it is stored even when
                        // this version is ignored.
                        SPUtils.put(activity, "EnableCrash", updateEntity.enableCrash);
                        String log = updateEntity.log;
                        if (StringUtils.isEmpty(log)) {
                            log = activity.getString(R.string.app_name);
                        } else {
                            // Turns literal backslash-n pairs from the server into real line
                            // breaks.
                            log = log.replace("\\n", "\n");
                        }
                        //当前版本在忽略列表中时不提示
                        if (!StringUtils.isEmpty(updateEntity.ignoreVersionCodes)) {
                            // The list is semicolon separated, and ";" is prepended so the first
                            // entry matches too. For example, "12;15;" with version 15 gives
                            // ";12;15;", which contains ";15;", so the method returns and skips
                            // saving prefs, the banner and the toast. Each entry, the last
                            // included, needs a trailing semicolon to match.
                            if ((";" + updateEntity.ignoreVersionCodes).contains(";" + versionCode + ";")) {
                                return;
                            }
                        }
                        // All four update values are written in one chain and saved by a single
                        // commit.
                        PreferenceRegistry.getInstance().getAppPrefs()
                                .put("ShowUpgradeDialog", updateEntity.showUpgradeDialog)
                                .put("LatestVersion", updateEntity.versionCode)
                                .put("ApkUrl", updateEntity.apkUrl)
                                .put("MinApkCode", updateEntity.minVersionCode)
                                .commit();
                        // The banner pref is only overwritten when the server sends a non-empty
                        // value, so the previous one is kept otherwise.
                        if (!StringUtils.isEmpty(updateEntity.banner)) {
                            PreferenceRegistry.getInstance().getAppPrefs()
                                    .put("GP_BannerDef", updateEntity.banner)
                                    .commit();
                        }
                        // The installed version code must be strictly lower than the server's for
                        // any prompt or download to happen.
                        if (versionCode < updateEntity.versionCode) {
                            String message = StringUtils.isEmpty(updateEntity.log) ? activity.getString(R.string.new_version_found) : log;
                            // For example, versionName "2.1" becomes " v2.1", which is passed as
                            // the dialog title; an empty name gives an empty title.
                            String versionName = !StringUtils.isEmpty(updateEntity.versionName) ? " v" + updateEntity.versionName : "";
                            getView().onVersionResult(updateEntity);
                            // A silent update starts the APK download through UpdateManager with
                            // the application instance and shows no dialog.
                            if (updateEntity.silent) {
                                UpdateManager.create().setContext(SampleApplication.getAppInstance());
                                UpdateManager.create().downloadApk(updateEntity, updateEntity.apkUrl);
                            } else {
                                showUpgradeDialog(activity, versionName, message, versionCode, updateEntity);
                            }
                        } else {
                            // The "latest version" toast only appears for checks that showed the
                            // loading dialog.
                            if (showLoading) {
                                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.latest_version));
                            }
                        }
                    }
                }));
    }

    /**
     * 向服务器申请POS授权
     *
     * @param activity           拥有者对象
     * @param updateUIOnResponse 授权成功时是否提示
     */
    public void authorizePos(final Activity activity, final boolean updateUIOnResponse) {
        // Device prefs hold MacAddress, ScanAuth and PosId, which this method and registerDevice
        // both write.
        final SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getDevicePrefs();
        //判断是否初始化过MacAddress
        String macAddress = AccountSession.getInstance().getMacAddress();
        // When the session has no MAC address, one is read from the device and saved under
        // MacAddress before the request.
        if (StringUtils.isEmpty(macAddress)) {
            macAddress = new MacAddress().getMACAddress(activity);
            prefs.put("MacAddress", macAddress).commit();
        }
        long storeId = AccountSession.getInstance().getPosStoreId();
        // For example, storeId 7 with POS id 3 gives the name "SCAN_7_3".
        String posName = "SCAN_" + storeId + "_" + AccountSession.getInstance().getPosId();
        String version = AppUtils.getVersionName(activity);
        // Site type falls back to "EU" when none is saved.
        String siteType = PreferenceRegistry.getInstance().getAppPrefs().getString("SiteType", "EU");
        getRxManager().add(new AppApi(AccountSession.getInstance().getSsoHost(), AccountSession.getInstance().getAccessToken())
                .posId(siteType, storeId, true, macAddress, posName, version)
                .compose(RxSchedulers.<ResData<PosBean>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<PosBean>>(activity) {
                    @Override
                    public void _onNext(ResData<PosBean> result, int requestCode) {
                        ErrData err = result.error;
                        if (err.code == 0) {
                            PosBean posBean = result.data;
                            // An authorized POS sets ScanAuth to true, and an unauthorized one
                            // removes the key. Neither edit has its own commit; the PosId write
                            // below ends with commit().
                            if (posBean.authorized) {
                                prefs.put("ScanAuth", true);
                                if (updateUIOnResponse) {
                                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.authorized));
                                }
                            } else {
                                prefs.remove("ScanAuth");
                            }
                            prefs.put("PosId", result.data.id).commit();
                            // Called only after the PosId pref has been written.
                            getView().showPosId();
                        } else {
                            //请求过程中出现问题
                            _onError(err);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));
    }

    /**
     * 注册本设备
     *
     * @param activity
     * @param showError
     */
    public void registerDevice(final Activity activity, final boolean showError) {
        // showError controls both the no-network toast here and the "authorized" toast on success.
        if (!NetUtil.isNetworkAvailable(activity)) {
            if (showError) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_network));
            }
            return;
        }
        String mac_addr = AccountSession.getInstance().getMacAddress();
        String scan_ver = AppUtils.getVersionName(activity);
        boolean isOneSite = AccountSession.getInstance().isOneSite();
        // For example, POS id 3 gives "SCAN_3". On a one-site setup with Host "h", it gives
        // "h_SCAN_3".
        String name = "SCAN_" + AccountSession.getInstance().getPosId();
        if (isOneSite) {
            name = PreferenceRegistry.getInstance().getAppPrefs().getString("Host", "") + "_" + name;
        }
        getRxManager().add(new RegApi().regDevice(mac_addr, scan_ver, name, "")
                .compose(RxSchedulers.<ResData<PosData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<PosData>>(activity, showError) {
                    @Override
                    public void _onNext(ResData<PosData> result, int requestCode) {
                        SharePreferenceUtils deviceInstance = PreferenceRegistry.getInstance().getDevicePrefs();
                        ErrData err = result.error;
                        if (err.code == 0) {
                            // Handles the result the same way as authorizePos: ScanAuth is set or
                            // removed, then PosId is committed and the view refreshed.
                            if (result.data.authorized) {
                                deviceInstance.put("ScanAuth", true);
                                if (showError) {
                                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.authorized));
                                }
                            } else {
                                deviceInstance.remove("ScanAuth");
                            }
                            deviceInstance.put("PosId", result.data.id).commit();
                            getView().showPosId();
                        } else {
                            //请求过程中出现问题
                            _onError(err);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));
    }

    private void showUpgradeDialog(final Activity activity, String versionName, String msg, int apk_version, final UpdateEntity updateEntity) {
        // The upgrade is forced when the installed version is below the server minimum. For
        // example, installed 10 with minimum 12 takes the first branch. Both branches open apkUrl
        // in the browser on confirm; only the helper call and its last argument differ.
        boolean forceUpgrade = apk_version < updateEntity.minVersionCode;
        if (forceUpgrade) {
            DialogHelper.showCancelableDialog(activity, versionName, msg, new DialogHelper.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    WebTools.openUrl(activity, updateEntity.apkUrl);
                }
            }, false);
        } else {
            DialogHelper.showDialog(activity, versionName, msg, new DialogHelper.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    WebTools.openUrl(activity, updateEntity.apkUrl);
                }
            });
        }
    }

    /**
     * Returns the session's default banners when non-empty, otherwise the presenter's own banners
     * list itself rather than a copy.
     */
    public List getBannerUrls() {
        List bannerList = AccountSession.getInstance().getDefaultBanners();
        return ListUtils.isEmpty(bannerList) ? banners : bannerList;
    }


    /**
     * Works like checkMemberProfile but calls the login API on the host saved under Host. A token
     * is set on a fresh LoginApi instance for each call.
     */
    public void checkUserProfile(Activity activity, boolean showLoading) {
        if (!NetUtil.isNetworkAvailable(activity))
            return;
        String loginSite = PreferenceRegistry.getInstance().getAppPrefs().getString("Host", "");
        LoginApi loginApi = new LoginApi(loginSite);
        loginApi.setAuthToken(AccountSession.getInstance().getAccessToken());
        getRxManager().add(loginApi.getProfile()
                .compose(RxSchedulers.<ResData<UserProfile>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UserProfile>>(activity, showLoading) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ResData<UserProfile> result, int requestCode) {
                        ErrData err = result.error;
                        if (err.code == 0) {
                            if (result.data == null) {
                                //资料为空时视为无权限
                                ErrData errData = ErrorMapper.getInstance().buildErrData(ErrorCode.ERR_PERMISSION_DENIED);
                                // Results are reported with SiteType.ONE's name instead of the
                                // session site type.
                                getView().onCheckLoginResult(SiteType.ONE.getName(), errData);
                            }
                        } else {
                            getView().onCheckLoginResult(SiteType.ONE.getName(), err);
                        }
                    }
                }));

    }
}
