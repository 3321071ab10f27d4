/*
 * Shows a read-only list of device and app details. initView stores the activity and the
 * RecyclerView, then calls loadDeviceInfo. loadDeviceInfo builds the rows in an Rx map step,
 * applies the shared schedulers and binds an InfoAdapter in the subscriber. Rows mix section
 * headers (type 1), label/value rows and a version row (type 2) whose button opens the app's
 * download page. A MAC address missing from the session is computed here and saved to preferences.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseMultiItemAdapter;
import app.model.BaseViewHolder;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.MacAddress;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.web.WebTools;
import com.brivofen.scan.R;
import com.priratix.base.BaseFragment;
import com.priratix.scan.bean.SysMenu;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;
import app.base.ui.list.decoration.ColorDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DeviceInfoFragment extends BaseFragment {


    public Activity activity;
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.frag_list_container;
    }

    @Override
    public void initView() {
        // Both fields must be set before loadDeviceInfo, since the map step reads activity and the
        // subscriber writes into recyclerView.
        activity=getActivity();
        recyclerView=rootView.findViewById(R.id.rv);
        loadDeviceInfo();
    }

    private void loadDeviceInfo(){
        // The single "refresh" value triggers one pass of the map, so the list is built once per
        // call; the subscription goes into mRxManager, held by the base fragment.
        mRxManager.add(Observable.just("refresh").map(new Func1<String, List<SysMenu>>() {
            @Override
            public List<SysMenu> call(String s) {
                SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();
                List<SysMenu> list=new ArrayList<>();
                int posId= AccountSession.getInstance().getPosId();
                String ip = NetUtil.getIP(activity);
                String macAddr= AccountSession.getInstance().getMacAddress();
                // When the session holds no MAC address, one is read from the device and committed
                // under "MacAddress"; the row shows that computed value.
                if(StringUtils.isEmpty(macAddr)){
                    macAddr=new MacAddress().getMACAddress(activity);
                    prefs.put("MacAddress",macAddr).commit();
                }
                list.add(new SysMenu("",getString(R.string.device_info),1));
                // The shop URL row appears only for one-site sessions and shows the stored "Host",
                // or an empty string if none is saved.
                if(AccountSession.getInstance().isOneSite()){
                    list.add(new SysMenu(prefs.getString("Host",""),getString(R.string.shop_url)));
                }
                list.add(new SysMenu(""+posId,"POS ID"));
                list.add(new SysMenu(ip,getString(R.string.ip_address)));
                list.add(new SysMenu(macAddr,getString(R.string.mac_address)));
                // Shows the OS release string and the device model joined by a hyphen.
                list.add(new SysMenu(Build.VERSION.RELEASE+"-"+Build.MODEL,getString(R.string.android_device)));
                list.add(new SysMenu("",getString(R.string.app_info),1));
                list.add(new SysMenu("v"+ AppUtils.getVersionName(activity),getString(R.string.app_version),2));
                return list;
            }
        }).compose(RxSchedulers.<List<SysMenu>>normalSchedulers()).subscribe(new RxSubscriber<List<SysMenu>>(getActivity()){
            @Override
            public void _onError(ErrData e) {
                ToastUtil.getInstance().showToast(activity,e);
            }
            @Override
            public void _onNext(List<SysMenu> data,int requestCode) {
                // Each emission builds a new adapter and adds another divider decoration in the
                // app line colour.
                new InfoAdapter(getActivity(),data).bindRecyclerView(recyclerView);
                recyclerView.addItemDecoration( new ColorDividerDecoration( getResources().getColor(R.color.app_lineColor),1));
            }
        }));
    }

    /**
     * Chooses a layout by row type: 0 plain text, 1 section header, 2 version row with a button.
     */
    public class InfoAdapter extends BaseMultiItemAdapter<SysMenu> {
        public int selectedIndex=-1;
        public Context context;
        public InfoAdapter(Context context,List<SysMenu> datas) {
            super(datas);
            this.context=context;
            addLayout(0, R.layout.item_settings_text);
            addLayout(1, R.layout.item_settings_head);
            addLayout(2, R.layout.item_settings_version);
        }

        @Override
        public void bind(BaseViewHolder viewHolder, final SysMenu item, int pos) {
            TextView tv=viewHolder.getView(R.id.tv);
            tv.setText(item.name);
            // A type outside 0 to 2 only gets its name shown in tv.
            switch (item.type){
                case 0: //String
                    TextView tv2=viewHolder.getView(R.id.tv2);
                    tv2.setText(item.code);
                    tv2.setVisibility(View.VISIBLE);
                    // The text layout also holds an edit field; hiding it leaves the value shown
                    // read-only in tv2.
                    viewHolder.getView(R.id.et).setVisibility(View.GONE);
                    break;
                case 1: //Header
                    tv.setBackgroundResource(R.color.areaColor);
                    break;
                case 2: //Version
                    TextView versionView=viewHolder.getView(R.id.tv2);
                    versionView.setText(item.code);
                    versionView.setVisibility(View.VISIBLE);
                    // The button hands the app's download page to WebTools.openUrl.
                    viewHolder.getView(R.id.btn).setOnClickListener(v->{
                        WebTools.openUrl(activity,"https://downloads.example/download/scan_v2.apk");
                    });
                    break;
            }
        }
    }

}
