/*
 * Extracts the settings rows from a ResData that wraps a DataBase; the page number is ignored.
 */
package app.settings.ui;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.DataBase;
import com.priratix.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

public class SettingsPresenter extends BaseListPresenter {

    @Override
    public List parseListData(int pageno, Object baseData) {
        ResData resData = (ResData) baseData;
        // A null response, null data or an empty list all yield a new empty list rather than null.
        return resData!=null && resData.data!=null && !ListUtils.isEmpty(((DataBase)resData.data).list)?((DataBase)resData.data).list: new ArrayList<>();
    }
}
