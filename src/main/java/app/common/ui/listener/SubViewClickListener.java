package app.common.ui.listener;

import android.view.View;

/**
 * position is the data index (the header row already taken off).
 */
public interface SubViewClickListener {
    void onSubViewClick(View view, int position);
}
