/*
 * Shows a full-screen list of selectable service sites and saves the one the user picks. initView
 * sets up the list adapter and click handler, then loadSites fetches the sites through SsoApi and
 * fills the adapter. Tapping a site splits its server URL into host and path, writes them with the
 * site code into app preferences, clears caches and finishes with RESULT_OK.
 */
package com.priratix.scan.activity.login;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ui.adapter.CommonViewHolder;
import app.scan.settings.PreferenceRegistry;
import app.api.store.StoreApi;
import app.ui.adapter.HeaderFooterListAdapter;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.brivofen.scan.R;
import com.priratix.api.sso.SsoApi;
import com.priratix.scan.bean.MenuInfo;

import java.util.List;

public class SiteActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public HeaderFooterListAdapter<MenuInfo> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_site;
    }

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public void initView() {

        // Closing through this view finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        findViewById(R.id.iv_lang).setOnClickListener(v -> terminate(v));

        SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();

        // Read once here, so the highlighted row shows the site saved when the screen opened, or
        // none if the value is empty.
        String site = prefs.getString("SiteType", "");

        recyclerView.setAdapter(adapter = new HeaderFooterListAdapter<MenuInfo>(R.layout.item_serv) {
            @Override
            public void bindItem(CommonViewHolder holder, MenuInfo item, int position) {

                ImageView iv = holder.getView(R.id.iv);
                // The icon is looked up by name, e.g. code " ABC " gives "serv_abc"; a result of 0
                // or less means no such mipmap exists, and the icon is left as is.
                int icon = ResourceUtils.getMipmapId(mActivity, "serv_" + item.code.toLowerCase().trim());
                if(icon > 0) {
                    iv.setImageResource(icon);
                }

                holder.setText(R.id.tv_title,item.title);

                ImageView iv_check = holder.getView(R.id.iv_check);
                RelativeLayout root = holder.getView(R.id.root);

                // Case-insensitive match against the saved SiteType; a null item code gives false.
                boolean checked = site.equalsIgnoreCase(item.code);

                root.setSelected(checked);
                iv_check.setSelected(checked);

            }
        });

        adapter.setOnItemClickListener((parent, view, position, id) -> {

            MenuInfo info = adapter.getDataItem(position);

            // Lowercasing first lets the scheme strip also catch upper-case prefixes.
            String server = info.server.toLowerCase().replace("https://", "").replace("http://", "");

            // A server with no path after the host is all host.
            int sp = server.indexOf("/");
            if (sp < 0) sp = server.length();

            String host = server.substring(0, sp);

            String routerVer = "";

            // The path is kept only when at least one character follows the first slash:
            // "api.host/v2" gives sp=8 and len=10, so routerVer is "/v2"; "api.host/" gives len=8,
            // so routerVer stays empty.
            int len = server.length() - 1;

            if(len > sp) {
                routerVer = server.substring(sp);
            }

            // Host and Host_YX get the same value, and commit saves all four keys together.
            prefs.put("SiteType", info.code)
                    .put("Host", host)
                    .put("Host_YX", host)
                    .put("RouterVer", routerVer)
                    .commit();

            // 清空缓存
            StoreApi.clear();

            // Caches are cleared only after the new values have been committed.
            PreferenceRegistry.getInstance().clear();

            Intent intent = new Intent();

            // The result has no extras, so the chosen site can only be read from the saved
            // preferences.
            setResult(RESULT_OK, intent);

            terminate(null);

        });


        loadSites();

    }


    /**
     * 加载所有站点数据
     */
    private void loadSites() {

        mRxManager.add(
                SsoApi.instance().services()
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<List<MenuInfo>>(mActivity, true) {

                            @Override
                            public void _onError(ErrData e) {
                                SiteActivity.this.showToast(e);
                            }

                            @Override
                            public void _onNext(List<MenuInfo> list, int requestCode) {

                                // An empty or missing list is treated as a failure and shown as a
                                // toast, the same way as a request error.
                                if (!ListUtils.isEmpty(list)) {
                                    SiteActivity.this.adapter.replaceData(list);
                                } else {
                                    _onError(new ErrData("未获取到服务列表"));
                                }
                                
                            }

                        }));

    }

}
