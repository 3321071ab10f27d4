/*
 * Checks that a long press on a child bound with bindLongClick reaches only the sub-view listener,
 * and not the item listener set on the same holder.
 */
package app.model;

import android.view.LayoutInflater;
import android.view.View;

import com.brivofen.scan.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import support.AppTest;

import static org.junit.Assert.assertEquals;

public class BaseViewHolderTest extends AppTest {

    @Test
    public void longPressOnBoundSubViewReachesSubViewListener() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_area, null);
        BaseViewHolder holder = new BaseViewHolder(row);
        List<String> told = new ArrayList<>();
        holder.setItemLongClickListener((view, position) -> told.add("item"));
        holder.setSubViewLongClickListener((view, position) -> told.add("sub"));
        // Binding the tv child routes its long presses to the sub-view listener.
        holder.bindLongClick(R.id.tv);
        holder.getView(R.id.tv).performLongClick();
        assertEquals(List.of("sub"), told);
    }
}
