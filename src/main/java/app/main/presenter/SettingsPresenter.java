/*
 * Drives settings-screen pickers and a custom upgrade prompt. These cover an area-code sheet fed
 * by the SSO areas request, a language grid that switches locale and reopens the login screen, the
 * current-language icon, and an upgrade dialog that can install a downloaded APK. The area flow
 * goes from showAreaPicker into AreaSubscriber, which sorts results numerically by code, builds a
 * bottom sheet held in areaDialog, and writes the chosen code into the caller's TextView. App
 * preferences supply the saved locale and receive an ignored version code, and non-forced upgrade
 * dismissals are reported to the view.
 */
package app.main.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LanguageAdapter;
import app.sheet.BottomSheetHelper;
import app.scan.settings.PreferenceRegistry;
import app.scan.settings.UpdateManager;
import app.ui.adapter.CommonViewHolder;
import app.ui.adapter.HeaderFooterListAdapter;
import app.ui.animation.GridSpacingDecoration;
import app.ui.locale.LocaleManager;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.bean.LangBean;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.lorvatia.core.api.ResData;
import com.brivofen.scan.R;
import com.priratix.api.sso.SsoApi;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.scan.activity.login.LoginActivity;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SettingsPresenter extends BasePresenter<SettingsPresenter.SettingsView> {

    /**
     * Holds the current area sheet across requests; each new result dismisses the previous one
     * before replacing it, so sheets do not stack.
     */
    public MyBottomSheetDialog areaDialog;

    /**
     * onUpgradeDismissed is only called when a non-forced upgrade dialog is dismissed.
     */
    public interface SettingsView extends BaseView {

        void showToast(ErrData errData);

        void onUpgradeDismissed();
    }

    /**
     * 显示地态选择框
     *
     * @param activity
     */
    public void showAreaPicker(final Activity activity, final TextView textView) {
        // The activity serves both as the subscriber's context and as the host for the sheet.
        getRxManager().add(SsoApi.instance().areas()
                .compose(RxSchedulers.<ResData<AreaData>>normalSchedulers())
                .subscribe(new AreaSubscriber(activity, activity, textView)));
    }

    /**
     * 显示当前语言的图标
     *
     * @param activity
     * @param imageView
     */
    public void showCurrentLanguageIcon(final AppCompatActivity activity, final ImageView imageView) {
        // Observable.just reads the AppLocale pref immediately, on the calling thread. The map
        // then looks for the LangBean whose Locale equals it.
        getRxManager().add(Observable.just(PreferenceRegistry.getInstance().getAppPrefs().getString("AppLocale", "")).map(new Func1<String, LangBean>() {
            @Override
            public LangBean call(String applocale) {
                if (!StringUtils.isEmpty(applocale)) {
                    List<LangBean> langBeans = Constants.Languages;
                    for (int i = 0; i < langBeans.size(); i++) {
                        LangBean langBean = langBeans.get(i);
                        if (applocale.equals(langBean.Locale)) {
                            return langBean;
                        }
                    }
                }
                // An empty or unmatched locale emits null, which RxJava 1 allows; _onNext then
                // leaves the icon unchanged.
                return null;
            }
        }).compose(RxSchedulers.<LangBean>normalSchedulers()).subscribe(new RxSubscriber<LangBean>(activity) {
            @Override
            public void _onNext(LangBean langBean, int requestCode) {
                if (langBean != null) {
                    imageView.setImageResource(langBean.IconId);
                }
            }

            // Errors are ignored, leaving the icon as it was.
            @Override
            public void _onError(ErrData err) {
            }
        }));
    }

    /**
     * 显示语言选择框
     *
     * @param activity
     * @param imageView
     */
    public void showLanguagePicker(final Activity activity, final ImageView imageView) {
        final BottomSheetHelper sheetHelper = new BottomSheetHelper();
        sheetHelper.showSheet(activity, activity.getString(R.string.multi_language));
        RecyclerView listView = sheetHelper.getListView();
        LanguageAdapter adapter = new LanguageAdapter(activity, Constants.Languages);
        // Unlike showCurrentLanguageIcon, which defaults to an empty locale, the picker marks
        // "zh_CN" as selected when no locale is saved.
        adapter.setSelectedLocale(PreferenceRegistry.getInstance().getAppPrefs().getString("AppLocale", "zh_CN"));
        adapter.setListener(new LanguageAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, LangBean item) {
                // The locale is applied first, then all tracked activities are finished and a
                // login screen is opened. The LoginActivity class used depends on whether the
                // current activity is the priratix one.
                Constants.setLocale(activity, item.Locale, item.Text);
                LocaleManager.getInstance().finishAll();
                if (activity instanceof LoginActivity) {
                    UIHelper.jumpActivity(activity, LoginActivity.class);
                } else {
                    UIHelper.jumpActivity(activity, com.brivofen.scan.activity.login.LoginActivity.class);
                }
                sheetHelper.getDialog().dismiss();
            }
        });
        // Languages are shown in a two-column grid.
        listView.setLayoutManager(new GridLayoutManager(activity, 2));
        listView.addItemDecoration(new GridSpacingDecoration(1, 2));
        listView.setAdapter(adapter);
    }


    /**
     * 显示升级提示
     *
     * @param activity
     * @param forceUpgrade
     * @param apk_version
     * @param msg
     */
    public void showUpgradeDialog(final AppCompatActivity activity, boolean forceUpgrade, final int apk_version, String msg) {
        final SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();
        final Dialog upgradeDialog = new Dialog(activity, R.style.StandardDialog);
        upgradeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        upgradeDialog.getWindow().setGravity(Gravity.CENTER);
        View layout = activity.getLayoutInflater().inflate(R.layout.dlg_upgrade, null);
        upgradeDialog.setContentView(layout);
        // A forced dialog cannot be cancelled by back or by an outside tap, and its ignore button
        // is hidden below, so the upgrade button is its only exit.
        if (forceUpgrade) {
            //强制升级（不允许取消）
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
        }
        upgradeDialog.show();
        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Forced dismissals are not reported, so the view only hears about dialogs the
                // user could skip.
                if (!forceUpgrade) {
                    getView().onUpgradeDismissed();
                }
            }
        });
        TextView tv_message = layout.findViewById
                (R.id.tv_message);
        tv_message.setText(msg);
        TextView tv_ignore = layout.findViewById
                (R.id.tv_ignore);
        // Only a non-forced prompt shows the ignore option.
        tv_ignore.setVisibility(forceUpgrade ? View.GONE : View.VISIBLE);
        tv_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.ignore_this_version));
                // Saves the offered version code under IgnoreApkCode. The following dismiss then
                // triggers onUpgradeDismissed.
                prefs.put("IgnoreApkCode", apk_version).commit();
                upgradeDialog.dismiss();
            }
        });
        View btn_upgrade =
                layout.findViewById(R.id.btn_upgrade);
        btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install is attempted before the dialog is dismissed; in the non-forced case
                // the dismissal also notifies the view.
                installLocalApk(activity);
                upgradeDialog.dismiss();
            }
        });
    }

    private void installLocalApk(AppCompatActivity activity) {
        // Looks for the fixed file name "scan_v1.apk" in UpdateManager's download location; if the
        // file is absent, nothing happens and no message is shown.
        String path = UpdateManager.create().getDownloadFilePath("scan_v1.apk");
        File file = new File(path);
        if (file.exists()) {
            UpdateManager.create().installApk(activity, path);
        }
    }

    /**
     * Orders area codes as integers. For example, "9" comes before "44", even though string order
     * would put "44" first.
     */
    public class AreaCodeComparator implements Comparator<AreaInfo> {

        @Override
        public int compare(AreaInfo a1, AreaInfo a2) {
            try {
                // A code that does not parse falls into the catch, so that pair compares as equal,
                // for example "x" against "1" gives 0.
                int c1 = Integer.parseInt(a1.code);
                int c2 = Integer.parseInt(a2.code);
                if (c1 > c2)
                    return 1;
                else if (c1 < c2)
                    return -1;
            } catch (Exception e) {
            }
            return 0;
        }
    }

    public class AreaSubscriber extends RxSubscriber<ResData<AreaData>> {

        private final Activity activity;
        private final TextView textView;

        public AreaSubscriber(Context context, Activity activity, TextView textView) {
            super(context);
            this.activity = activity;
            this.textView = textView;
        }

        @Override
        public void _onNext(ResData<AreaData> result, int requestCode) {
            // A null result is reported with a new empty ErrData, and a non-zero code with the
            // server's error.
            if (result == null || result.error.code != 0) {
                _onError(result == null ? new ErrData() : result.error);
                return;
            }
            // Any sheet from an earlier request is closed before the new one is built.
            if (areaDialog != null) {
                areaDialog.dismiss();
            }
            List<AreaInfo> areaInfos = result.data.list;
            // Sorts the response list in place.
            Collections.sort(areaInfos, new AreaCodeComparator());
            View view = View.inflate(activity, R.layout.bottom_sheet_listview, null);
            TextView header = view.findViewById(R.id.tv_title);
            header.setText("区域");
            RecyclerView listView = view.findViewById(R.id.recycleView);
            // The new sheet is stored in the shared field before the listeners run. The close and
            // item handlers read areaDialog when clicked, so they dismiss whichever sheet is
            // current.
            areaDialog = new MyBottomSheetDialog(activity);
            areaDialog.setContentView(view);
            view.findViewById(R.id.iv_close).setOnClickListener(new AreaCloseListener());
            AreaAdapter adapter = new AreaAdapter(this, R.layout.item_area);
            listView.setAdapter(adapter);
            adapter.replaceData(areaInfos);
            // The chosen code is written with a plus sign, for example code "86" becomes "+86",
            // and then the sheet closes.
            adapter.setOnItemClickListener((parent, itemView, position, id) -> {
                AreaInfo areaInfo = ((AreaInfo) adapter.getItem(position));
                textView.setText("+" + areaInfo.code);
                areaDialog.dismiss();
            });
            listView.setLayoutManager(new GridLayoutManager(activity, 1));
            listView.addItemDecoration(new GridSpacingDecoration(1, 1));
            areaDialog.show();
            // Sets the sheet content to half the screen height, for example 1920 pixels gives 960.
            view.getLayoutParams().height = DensityUtils.getScreenHeight(activity) / 2;
        }

        @Override
        public void _onError(ErrData err) {
            ToastUtil.getInstance().showToast(activity, err);
        }

        /**
         * Closes whichever sheet areaDialog holds when clicked.
         */
        public class AreaCloseListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
            }
        }

        /**
         * Keeps the owning subscriber so rows can reach its activity's resources.
         */
        public class AreaAdapter extends HeaderFooterListAdapter<AreaInfo> {

            private final AreaSubscriber subscriber;

            public AreaAdapter(AreaSubscriber subscriber, int itemLayoutResId) {
                super(itemLayoutResId);
                this.subscriber = subscriber;
            }

            @Override
            public void bindItem(CommonViewHolder holder, AreaInfo data, int position) {
                //绑定地址代码
                holder.setText(R.id.tv, "+" + data.code);
                //绑定地址名称
                holder.setText(R.id.tv1, data.name);
                RelativeLayout root = holder.getView(R.id.root);
                // Rows alternate colors: even positions such as 0 are white, and odd positions
                // such as 1 use app_lineColor.
                root.setBackgroundColor(subscriber.activity.getResources().getColor(position % 2 == 0 ? R.color.white : R.color.app_lineColor));
            }
        }

    }
}
