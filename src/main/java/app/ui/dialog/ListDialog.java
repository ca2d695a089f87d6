/*
 * Shows a bottom-sheet list of options in a RecyclerView and reports which position was tapped.
 * The view, adapter and click handling are built in onCreate, which runs when the dialog is first
 * shown, so recyclerView and adapter stay null until then. A tap passes the position to
 * itemClickListener when it is set, and then closes the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;

import app.ui.dialog.model.OptionItem;

import java.util.List;

public class ListDialog extends Dialog {
    public List<OptionItem> items;
    public RecyclerView recyclerView;
    public OnItemSelectedListener itemClickListener;
    public ListAdapter adapter;

    public ListDialog(Context context, List<OptionItem> items) {
        super(context);
        this.items = items;
    }

    /**
     * Lets the item click handler close the dialog without calling dismiss on a dialog that is no
     * longer showing.
     */
    public void dismissIfShowing() {
        if (isShowing())
            dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_list, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ListAdapter(items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The position is the adapter index into items, so callers can index their
                        // own list with it.
                        if (itemClickListener != null) itemClickListener.onItemSelected(position);
                        dismissIfShowing();
                    }
                });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        // The window takes the full screen width and content height, is pinned to the bottom edge
        // and has no window background.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
    }

    public class ListAdapter extends BaseQuickAdapter<OptionItem, BaseViewHolder> {
        public ListAdapter(List<OptionItem> data) {
            super(R.layout.layout_list_item_choice, data);
        }

        @Override
        public void convert(BaseViewHolder helper, OptionItem item) {
            // Each row shows the label, takes its text color from item.index used as a color
            // resource id, and shows the tick only when selected is true.
            helper.setText(R.id.item_text, item.label);
            helper.setTextColor(R.id.item_text, getContext().getResources().getColor(item.index));
            helper.setVisible(R.id.item_tick, item.selected);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
