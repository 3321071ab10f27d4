package app.main.presenter.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.bean.UpdateEntity;

import java.util.List;

/**
 * The scan screen as the banner and app presenters see it.
 */
public interface BannerView extends BaseView {

    void showBanners(List<String> urls);

    void showPosId();

    void onVersionResult(UpdateEntity entity);

    void onCheckLoginResult(String serv, ErrData error);
}
