/*
 * Lists languages with an icon and label, marks the row whose Locale equals the selected locale
 * string, and reports taps to an optional OnItemSelectListener. A tap stores the row's position
 * and locale, then rebinds every row so the mark moves to it.
 */
package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.R;
import com.lorvatia.core.bean.LangBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private List<LangBean> data;
    private Context context;
    /**
     * Stored by clicks and by setSelectedPos but not read when binding; the mark follows
     * selectedLocale.
     */
    private int selectedPos = 0;
    /**
     * Default until setSelectedLocale or a tap replaces it.
     */
    private String selectedLocale = "zh_CN";
    private int itemLayoutRes = R.layout.item_language;
    /**
     * True only through the two-argument constructor; the constructor that takes a layout leaves
     * it false, which hides the check mark on every row.
     */
    private boolean showCheck;

    public List<LangBean> getData() {
        return data;
    }
    public LanguageAdapter(Context context, List<LangBean> data) {
        this.data = data;
        this.context = context;
        showCheck = true;
    }

    public LanguageAdapter(Context context, List<LangBean> data, int itemLayoutRes) {
        this.data = data;
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain the ids root (a RelativeLayout), iv_check, iv and tv, which
        // LanguageViewHolder reads.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false);

        return new LanguageViewHolder(root);
    }

    public void setData(List<LangBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private OnItemSelectListener listener;

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setSelectedLocale(String selectedLocale) {
        this.selectedLocale = selectedLocale;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {
        final LangBean item = data.get(position);
        holder.iconView.setImageResource(item.IconId);
        holder.textView.setText(item.Text);
        // A new listener is attached on each bind, replacing the holder's previous one and
        // capturing this bind's position and item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                selectedLocale = item.Locale;
                // Rebinds all rows so the old mark clears and the new one appears.
                notifyDataSetChanged();

                if(listener != null) {
                    listener.onItemSelected(position, item);
                }
            }
        });

        // Each item's Locale must be non-null, since equals is called on it.
        boolean checked = item.Locale.equals(selectedLocale);
        if(showCheck) {
            holder.checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // Selected state follows the locale match even when the check icon is hidden.
        holder.root.setSelected(checked);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        ImageView checkView;
        ImageView iconView;
        TextView textView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            checkView = itemView.findViewById(R.id.iv_check);
            iconView = itemView.findViewById(R.id.iv);
            textView = itemView.findViewById(R.id.tv);
        }

    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, LangBean item);
    }

}
