/*
 * Popup window that inflates a layout and fills the screen width while its height wraps the
 * content. Both constructors go through inflateLayout, and the default layout is pop_listview. The
 * inflated view is kept in layoutView so callers can find child views in it.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorvatia.tools.R;

public class ListPopupWindow extends PopupWindow {

    /**
     * Used to inflate the layout, so it must be set before inflateLayout runs, as both
     * constructors do.
     */
    public final Activity activity;
    public View layoutView;

    public View getLayoutView() {
        return layoutView;
    }

    public ListPopupWindow(Activity activity) {
        this.activity = activity;
        inflateLayout(R.layout.pop_listview);
    }

    public ListPopupWindow(Activity activity, int layoutRes) {
        this.activity = activity;
        inflateLayout(layoutRes);
    }

    private void inflateLayout(int layoutRes) {

        layoutView = View.inflate(activity, layoutRes, null);
        setContentView(layoutView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back. Outside-touchable with a
        // background set, so a touch outside the window dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        //设置部分透明
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        // The view with id vw is optional. Layouts without it simply get no tap-to-dismiss on that
        // area.
        View vw = layoutView.findViewById(R.id.vw);
        if (vw != null) {//点击阴影区域消失
            vw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListPopupWindow.this.dismiss();
                }
            });
        }
    }
}
