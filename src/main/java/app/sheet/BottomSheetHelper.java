/*
 * Shows a titled bottom sheet dialog that holds a RecyclerView, and keeps both in public fields
 * for the caller. showSheet must run before getListView or getDialog, which return null until
 * then. Each call inflates a new view and dialog and replaces the fields.
 */
package app.sheet;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.list.decoration.ColorDividerDecoration;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.brivofen.scan.R;

public class BottomSheetHelper {

    public RecyclerView listView;
    public MyBottomSheetDialog dialog;

    public void showSheet(Activity activity, String title) {

        View view = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        // The root gets a white background.
        view.findViewById(R.id.root).setBackgroundColor(activity.getResources().getColor(R.color.white));
        TextView tvTitle = view.findViewById(R.id.tv_title);
        listView = view.findViewById(R.id.recycleView);
        dialog = new MyBottomSheetDialog(activity);
        dialog.setContentView(view);
        tvTitle.setText(title);
        // Dismisses only while the dialog is showing, so a repeated tap does nothing.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
        dialog.show();
        // The divider is added after show(), to a new RecyclerView each call, so dividers never
        // stack. It uses the app line colour and 1 as its size.
        listView.addItemDecoration(new ColorDividerDecoration(activity.getResources().getColor(R.color.app_lineColor), 1));
    }

    public RecyclerView getListView() {
        return listView;
    }

    /**
     * The returned MyBottomSheetDialog is typed as BottomSheetDialog, which compiles only because
     * MyBottomSheetDialog is a subclass of it.
     */
    public BottomSheetDialog getDialog() {
        return dialog;
    }
}
