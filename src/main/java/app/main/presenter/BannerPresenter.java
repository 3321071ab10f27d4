/*
 * Loads the shop's banner image URLs and hands them to the view. loadBanners runs its work as the
 * map step of a one-item Observable. When the network is up, that step asks AdsenseApi for the
 * placement tied to the POS store id, collects the resource URLs into a BannerResult and caches or
 * clears the ShopBanner preference. It then falls back to the session's stored banner URLs
 * whenever none were collected. The subscriber passes the URLs to the view or shows the error as a
 * toast.
 */
package app.main.presenter;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;
import app.main.presenter.view.BannerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.store.bean.AdsenseData;
import com.priratix.api.mall.store.bean.AdsenseResourceBean;
import com.priratix.scan.bean.BannerResult;
import app.api.adsense.AdsenseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BannerPresenter extends AppPresenter<BannerView> {

    public void loadBanners(final AppCompatActivity activity) {
        getRxManager().add(Observable.just("banner")
                .map(new Func1<String, BannerResult>() {
                    @Override
                    public BannerResult call(String s) {
                        // Starts with a fresh ErrData so that result.err is set before the
                        // subscriber reads err.code; a failed request replaces it.
                        final BannerResult bean = new BannerResult();
                        bean.err = new ErrData();
                        // With no network the request is skipped and bean.urls stays null, so the
                        // fallback below fills it.
                        if (NetUtil.isNetworkAvailable(activity)) {
                            // 获取广告位置
                            // The placement key is sent exactly as spelled here and has to match
                            // the server's key.
                            new AdsenseApi().getAdsense("get_price_bannaer", AccountSession.getInstance().getPosStoreId())
                                    .subscribe(new RxSubscriber<ResData<AdsenseData>>(activity) {
                                        @Override
                                        public void _onError(ErrData err) {
                                            bean.err = err;
                                        }

                                        @Override
                                        public void _onNext(ResData<AdsenseData> resData, int requestCode) {
                                            // A non-zero error code here changes nothing: err
                                            // keeps its initial value and urls stay null, so the
                                            // session fallback is used.
                                            if (resData.error.code == 0) {
                                                // Created only on a successful reply, so a null list
                                                // afterwards means the request failed or was
                                                // skipped, while an empty one means no usable
                                                // resource came back.
                                                bean.urls = new ArrayList<>();
                                                if (resData.data != null
                                                        && !ListUtils.isEmpty(resData.data.resource)) {
                                                    for (AdsenseResourceBean dto : resData.data.resource) {
                                                        appendBannerUrl(bean, dto);
                                                    }
                                                }
                                                // An empty result deletes the cached ShopBanner
                                                // entry; otherwise the whole BannerResult, err
                                                // included, is stored as JSON.
                                                if (bean.urls.size() == 0) {
                                                    PreferenceRegistry.getInstance().getSalePrefs().remove("ShopBanner").commit();
                                                } else {
                                                    String jsonBean = Json2Bean.toJsonFromBean(bean);
                                                    PreferenceRegistry.getInstance().getSalePrefs().put("ShopBanner", jsonBean).commit();
                                                }
                                            }
                                        }
                                    });
                        }
                        // Null or empty urls are replaced by the session's banner URLs, or by an
                        // empty list if it has none, so urls is not null on return. A failed
                        // request still returns fallback URLs, but its error code sends the
                        // subscriber to the toast instead.
                        if (ListUtils.isEmpty(bean.urls)) {
                            List<String> banners = AccountSession.getInstance().getBannerUrls();
                            bean.urls = new ArrayList<>();
                            if (!ListUtils.isEmpty(banners)) {
                                bean.urls.addAll(banners);
                            }
                        }
                        return bean;
                    }
                }).compose(RxSchedulers.<BannerResult>normalSchedulers())
                .subscribe(new RxSubscriber<BannerResult>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(BannerResult result, int requestCode) {
                        ErrData err = result.err;
                        // Any non-zero code goes to _onError, so the view is not updated even when
                        // fallback URLs exist.
                        if (err.code == 0) {
                            getView().showBanners(result.urls);
                        } else {
                            _onError(err);
                        }
                    }
                }));
    }

    /**
     * Skips a null entry or one without a nested resource; the nested url itself is added
     * unchecked and may be null.
     */
    private void appendBannerUrl(BannerResult bean, AdsenseResourceBean dto) {
        if (dto != null && dto.resource != null) {
            bean.urls.add(dto.resource.url);
        }
    }
}
