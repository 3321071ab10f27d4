/*
 * Shows settings as a menu list beside a fragment container. Picking DeviceInfo or ADSettings
 * highlights that row and swaps the matching fragment into fl_container. The adapter's selected
 * position drives the highlight, and each change is followed by notifyDataSetChanged so every row
 * rebinds. At start the entry at selectedIndex, 0 unless set beforehand, is shown and selected.
 */
package com.priratix.scan.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.settings.ui.DeviceInfoFragment;
import app.settings.ui.SettingsFragment;
import app.ui.adapter.CommonViewHolder;
import app.ui.adapter.HeaderFooterListAdapter;
import app.base.ui.list.decoration.ColorDividerDecoration;

import com.lorvatia.core.base.BaseTitleActivity;
import com.brivofen.scan.R;
import com.priratix.base.BaseFragment;
import com.priratix.scan.bean.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseTitleActivity
{
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.fl_container)
    public FrameLayout fl_container;

    /**
     * Assigned in the same expression that hands it to the RecyclerView, so it is set before
     * bindItem reads it.
     */
    public HeaderFooterListAdapter<MenuInfo> adapter;
    public int selectedIndex;

    @Override
    public int getTitleId()
    {
        return R.string.settings;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.act_settings;
    }

    @Override
    public void initView()
    {
        initToolbar();
    }

    @Override
    public void afterInitView()
    {
        List<MenuInfo> list = new ArrayList<>();
        // Both entries share one icon; the key, not the shown text, picks the fragment in
        // showMenu.
        list.add(new MenuInfo(R.mipmap.shop, "DeviceInfo", getString(R.string.device_info)));
        list.add(new MenuInfo(R.mipmap.shop, "ADSettings", getString(R.string.ad_settings)));

        recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.app_lineColor), 1));
        recyclerView.setAdapter(adapter = new HeaderFooterListAdapter<MenuInfo>(R.layout.item_settings_sys, list)
        {
            @Override
            public void bindItem(CommonViewHolder holder, MenuInfo item, int position)
            {
                TextView tv = holder.getView(R.id.tv);
                tv.setText(item.name);
                // Only the selected row gets the selected text state and a visible vw marker; the
                // other rows hide the marker with GONE.
                int selectedPosition = adapter.getSelectedPosition();
                boolean isSelected = selectedPosition == position;
                tv.setSelected(isSelected);

                View vw = holder.getView(R.id.vw);
                vw.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
        });

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                MenuInfo item = adapter.getDataItem(position);
                // Any other key only shows a toast and leaves the selection and the fragment as
                // they were.
                if (!item.key.equalsIgnoreCase("ADSettings") &&
                        !item.key.equalsIgnoreCase("DeviceInfo"))
                {
                    showToast(getString(R.string.working));
                    return;
                }
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                showMenu(item);
            }
        });

        // With selectedIndex 0 this shows DeviceInfo and highlights row 0; list.get throws if
        // selectedIndex is outside 0..1.
        showMenu(list.get(selectedIndex));
        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    private void showMenu(MenuInfo item)
    {
        BaseFragment fragment = null;
        // A key without a case leaves fragment null, so the container keeps what it already shows.
        switch (item.key)
        {
            case "DeviceInfo":
                fragment = new DeviceInfoFragment();
                break;

            case "ADSettings":
                fragment = SettingsFragment.create();
                fragment.setUserVisibleHint(true);
                break;
        }

        if (fragment != null)
            replaceFragment(fragment);
    }

    /**
     * replace removes whatever fragment fl_container holds, so only one settings page is attached
     * at a time.
     */
    public void replaceFragment(BaseFragment fragment)
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
    }

}
