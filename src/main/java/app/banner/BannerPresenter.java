/*
 * Collects banner image URLs and passes them to the BannerView. When the network is up, a map step
 * asks for the group settings and reads six fixed image slots. It caches the result as JSON under
 * "ShopBanner" in the sale preferences, or removes that key when no slot has an image. If no URLs
 * are gathered by then, URLs come from the account session instead. Errors are stored in
 * BannerResult.err and shown as a toast by the outer subscriber. The subscription is registered
 * with the presenter's Rx manager.
 */
package app.banner;

import androidx.appcompat.app.AppCompatActivity;

import app.main.presenter.AppPresenter;
import app.main.presenter.view.BannerView;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.ToastUtil;
import com.brivofen.api.app.AppApi;
import com.brivofen.api.app.bean.SystemBanner;
import com.brivofen.api.app.bean.SystemSettingsBean;
import com.brivofen.api.app.bean.SystemSettingsData;
import com.priratix.scan.bean.BannerResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BannerPresenter extends AppPresenter<BannerView> {

    /**
     * A slot whose banner or entity is null adds nothing, so only configured images contribute a
     * URL.
     */
    private void appendUrl(BannerResult result, SystemBanner banner) {
        if (banner != null && banner.entity != null) {
            result.urls.add(banner.entity.url);
        }
    }

    public void loadBanners(final AppCompatActivity activity) {
        // The "banner" string only triggers the chain; all the work happens in map.
        getRxManager().add(Observable.just("banner")
                .map(new Func1<String, BannerResult>() {
                    @Override
                    public BannerResult call(String s) {
                        final BannerResult result = new BannerResult();
                        // A fresh ErrData is set before any request. The outer subscriber reads
                        // err.code == 0 as success.
                        result.err = new ErrData();
                        // When offline, the request is skipped and only the session fallback below
                        // can fill the list.
                        if (NetUtil.isNetworkAvailable(activity)) {
                            AppApi.instance().getGroupSettings()
                                    .subscribe(new RxSubscriber<ResData<SystemSettingsData>>(activity) {
                                        @Override
                                        public void _onError(ErrData data) {
                                            // The error is only recorded here. It reaches the user
                                            // through the outer subscriber's _onNext.
                                            result.err = data;
                                        }

                                        @Override
                                        public void _onNext(ResData<SystemSettingsData> data, int requestCode) {
                                            // A code of 0 means success. Any other code copies the
                                            // server's error into result.err.
                                            if (data.error.code == 0) {
                                                // A new list per response, so slots are never
                                                // appended twice.
                                                result.urls = new ArrayList<>();
                                                SystemSettingsBean bean = data.data.systemSettings;
                                                appendUrl(result, bean.PosFrontSaleImage1ID);
                                                appendUrl(result, bean.PosFrontSaleImage2ID);
                                                appendUrl(result, bean.PosFrontSaleImage3ID);
                                                appendUrl(result, bean.PosFrontSaleImage4ID);
                                                appendUrl(result, bean.PosFrontSaleImage5ID);
                                                appendUrl(result, bean.PosFrontSaleImage6ID);
                                                // With no configured slot, the cached "ShopBanner"
                                                // entry is removed rather than left with old images.
                                                // Otherwise the whole BannerResult is stored as
                                                // JSON, err included.
                                                if (result.urls.size() == 0) {
                                                    PreferenceRegistry.getInstance().getSalePrefs().remove("ShopBanner").commit();
                                                } else
                                                    PreferenceRegistry.getInstance().getSalePrefs().put("ShopBanner", Json2Bean.toJsonFromBean(result)).commit();
                                            } else {
                                                result.err = data.error;
                                            }
                                        }
                                    });
                        }
                        // This runs after the inner subscribe call. It fills the list from the
                        // session only while no URLs have been gathered at this point.
                        if (ListUtils.isEmpty(result.urls)) {
                            List<String> urls = AccountSession.getInstance().getBannerUrls();
                            // A new list holds copies of the session's entries, so later changes
                            // to result.urls leave the session list alone.
                            result.urls = new ArrayList<>();
                            if (!ListUtils.isEmpty(urls)) {
                                result.urls.addAll(urls);
                            }
                        }
                        return result;
                    }

                })
                .compose(RxSchedulers.<BannerResult>normalSchedulers())
                .subscribe(new RxSubscriber<BannerResult>(activity) {
                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    public void _onNext(BannerResult result, int requestCode) {
                        // Even when fallback URLs were filled, a recorded error sends the result
                        // to the toast instead of showing those banners.
                        if (result.err.code == 0) {//无错误
                            getView().showBanners(result.urls);
                        } else _onError(result.err);
                    }
                })
        );
    }

}
