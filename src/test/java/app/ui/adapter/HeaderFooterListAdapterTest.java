/*
 * Checks HeaderFooterListAdapter with one header view. RecyclerView observers must receive every
 * data index shifted up by one for the header. The same adapter must also feed a ListView, with
 * the header, the rows and a footer all laid out as list children.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivofen.scan.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rows under a header: the positions the adapter reports, and the adapter as a ListView's. */
public class HeaderFooterListAdapterTest extends AppTest {

    /**
     * Builds an adapter over the given items with one header; bindItem puts each item's text in
     * the row's tv view.
     */
    private static HeaderFooterListAdapter<String> rows(String... items) {
        HeaderFooterListAdapter<String> adapter = new HeaderFooterListAdapter<String>(R.layout.item_area) {
            @Override
            public void bindItem(CommonViewHolder holder, String item, int position) {
                ((TextView) holder.getView(R.id.tv)).setText(item);
            }
        };
        adapter.replaceData(Arrays.asList(items));
        // The header sits at adapter position 0, so data index i is reported as position i + 1.
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        return adapter;
    }

    @Test
    public void changesAreReportedBelowTheHeader() {
        HeaderFooterListAdapter<String> adapter = rows("a", "b", "c");
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("+" + start + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told.add("-" + start + "," + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("~" + start + "," + count);
            }
        });
        // Data a,b,c; inserting at data index 1 reports position 2, count 1, and nothing else.
        adapter.insertItem(1, "x");
        // Data a,x,b,c becomes x,b,c. The removal is reported at position 1, then a change over
        // the 3 rows from the removed index to the end.
        adapter.removeItemAt(0);
        // Refreshing x,b,c from data index 1 reports position 2 and the 2 rows from there to the
        // end.
        adapter.refreshFrom(1);
        // Prepending two items reports an insert of 2 at position 1, right under the header.
        adapter.prependData(Arrays.asList("p", "q"));
        assertEquals(Arrays.asList("+2,1", "-1,1", "~1,3", "~2,2", "+1,2"), told);
    }

    @Test
    public void listViewShowsHeaderAndEveryRow() {
        Context context = RuntimeEnvironment.getApplication();
        HeaderFooterListAdapter<String> adapter = rows("a", "b", "c");
        adapter.addFooterView(new View(context));
        // Header at 0 and footer at 4 (after three rows) must both return a type below
        // getViewTypeCount, which ListView relies on.
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount());
        assertTrue(adapter.getItemViewType(4) < adapter.getViewTypeCount());

        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 4000);
        // Header, three rows and footer make five children; the tall 4000px layout is there so all
        // five get laid out.
        assertEquals(5, list.getChildCount());
        // Child 0 is the header, so child 3 holds the third row, c.
        assertEquals("c", ((TextView) list.getChildAt(3).findViewById(R.id.tv)).getText().toString());
    }
}
