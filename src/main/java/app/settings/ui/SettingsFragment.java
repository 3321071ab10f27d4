/*
 * Settings screen whose rows come from SettingsHelper.buildSettings, run over the app preferences.
 * create() must be used so that prefs is set before getObservable runs. The observable emits one
 * ResData wrapping a DataBase whose list holds the rows, and SettingsPresenter later unpacks that
 * list.
 */
package app.settings.ui;

import com.lorvatia.core.api.ResData;
import com.brivofen.scan.R;
import com.priratix.api.base.DataBase;
import com.priratix.scan.bean.SysSettings;
import com.priratix.scan.helper.SettingsHelper;
import app.scan.settings.PreferenceRegistry;
import app.base.ui.list.decoration.ColorDividerDecoration;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class SettingsFragment extends SettingsListFragment<SettingsPresenter, SysSettings> {

    public static SettingsFragment create() {
        SettingsFragment fragobj = new SettingsFragment();
        fragobj.prefs= PreferenceRegistry.getInstance().getAppPrefs();
        return fragobj;
    }
    @Override
    public Observable getObservable() {

        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData result=new ResData();
                result.data = new DataBase<>();
                // Built when the observable is subscribed, so the rows reflect the preferences at
                // that moment.
                List<SysSettings> list = new SettingsHelper(getActivity()).buildSettings(prefs);
                ((DataBase)result.data).list =list;
                ((Observer) subscriber).onNext(result);
            }
        });
    }

    @Override
    public void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Adds a divider in the app line colour after the parent's styling is applied.
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.app_lineColor),1));
    }
}
