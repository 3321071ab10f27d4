/*
 * Base list fragment that renders SysSettings rows by type and writes every edit straight to prefs
 * under the row's code, committing each change. prefs must be assigned before any row is bound, as
 * SettingsFragment.create does. Titles and descriptions come from string resources named after the
 * code when those exist. Otherwise the row's own name and memo are used.
 */
package app.settings.ui;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.model.BaseMultiItemAdapter;
import app.model.BaseViewHolder;

import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.brivofen.scan.R;
import com.priratix.base.BaseListPresenter;
import com.priratix.base.MulBaseListFragment;
import com.priratix.scan.bean.SysSettings;

public abstract class SettingsListFragment<T extends BaseListPresenter, K extends BaseMultiItemAdapter.ItemType> extends MulBaseListFragment<T, SysSettings> {

    public SharePreferenceUtils prefs;

    @Override
    public void setItemData(BaseViewHolder viewHolder, final SysSettings item, final int pos) {
        TextView tv=viewHolder.getView(R.id.tv);
        // The title uses the string resource named by item.code, falling back to item.name.
        tv.setText(getString(item.code,item.name));

        TextView tv2=viewHolder.getView(R.id.tv2);
        // The description resource name is the code plus "_desc", e.g.
        // "app_kitchen_print_charset_desc"; an empty result hides tv2.
        String memo=getString(item.code+"_desc",item.memo);
        tv2.setText(memo);
        tv2.setVisibility(StringUtils.isEmpty(memo)?View.GONE:View.VISIBLE);


        switch (item.type){
            case 0: //String
                EditText et =viewHolder.getView(R.id.et);
                // The new watcher is not yet attached when setText runs below, so filling the
                // field writes nothing to prefs; the focus listener attaches it while the user
                // edits and detaches it on focus loss.
                MyTextWatcher watcher=new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        item.value = editable.toString();
                        prefs.put(item.code,editable.toString()).commit();
                    }
                };
                et.setText(item.value);
                et.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        et.addTextChangedListener(watcher);
                    } else {
                        et.removeTextChangedListener(watcher);
                    }
                });
                break;
            case 1: //Boolean
                SwitchCompat sc=viewHolder.getView(R.id.sc);
                // The listener of the row this view showed before goes first, so setChecked
                // writes nothing under that row's key.
                sc.setOnCheckedChangeListener(null);
                sc.setChecked(Boolean.parseBoolean(item.value));
                sc.setOnCheckedChangeListener((compoundButton, checked) -> {
                    item.value = "" + checked;
                    prefs.put(item.code,checked).commit();
                });
                break;
            case 2: //Integer
                MyTextWatcher watcher2=new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        item.value = editable.toString();
                        // Stored as an int through StringUtils.stringToInt, while item.value keeps
                        // the raw text.
                        prefs.put(item.code,StringUtils.stringToInt(editable.toString())).commit();
                    }
                };
                EditText et2 =viewHolder.getView(R.id.et);
                et2.setText(item.value);
                et2.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        et2.addTextChangedListener(watcher2);
                    } else {
                        et2.removeTextChangedListener(watcher2);
                    }
                });
                break;
            case 3: //Select
                Spinner spinner= viewHolder.getView(R.id.spinner);
                // Only the charset code gets an adapter; for any other code the spinner keeps the
                // adapter it already had.
                ArrayAdapter adapter= createAdapter(item.code);
                if(adapter!=null){
                    spinner.setAdapter(adapter);
                }
                // The stored value has the form "index:label", so "2:UTF-8" selects position 2; a
                // value that fails to parse leaves the current selection.
                if(!StringUtils.isEmpty(item.value)){
                    try {
                        spinner.setSelection(Integer.parseInt(item.value.split(":")[0]));
                    }catch (Exception e){

                    }
                }
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Rebuilds the "index:label" form from the current selection and commits
                        // it.
                        item.value= spinner.getSelectedItemPosition()+":"+spinner.getSelectedItem().toString();
                        prefs.put(item.code,item.value).commit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
            case 99: //分组
                // Group rows replace the title with the group name.
                tv.setText(item.groupName);
                break;
        }
    }

    @Override
    public String getString(String codeName,String defaultValue){
        // Looks up a resource id by name; a positive id yields its string, while an empty name or
        // unknown resource returns defaultValue.
        if(!StringUtils.isEmpty(codeName)){
            int resId = ResourceUtils.getResId(getActivity(), codeName);
            if (resId > 0) {
                return getString(resId);
            }
        }
        return defaultValue;
    }

    @Override
    public void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Paging is switched off, and the container frame gets a margin of 10 on every side.
        getRecyclerView().setLoadingMoreEnabled(false);
        ((FrameLayout.LayoutParams)frameLayout.getLayoutParams()).setMargins(10,10,10,10);
    }

    public ArrayAdapter createAdapter(String code){
        ArrayAdapter adapter = null;
        int arrayId = 0;
        // Matched case-insensitively; any other code returns null.
        if (code.equalsIgnoreCase("app_kitchen_print_charset")) {
            arrayId = R.array.charsets;
        }
        if(arrayId>0){
            String[] spinnerItems = getResources().getStringArray(arrayId);
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,spinnerItems);
            adapter.setDropDownViewResource(R.layout.item_settings_spinner_text);
        }
        return adapter;
    }

    public void onSettingClick(SysSettings item, int pos) {

    }
}
