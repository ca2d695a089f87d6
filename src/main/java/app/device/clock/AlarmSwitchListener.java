/*
 * Handles the switch on one alarm row. It copies the checked state onto three of the row's views,
 * writes it into that row's Alarm as 1 or 0, and then calls the adapter's check listener if one is
 * set.
 */
package app.device.clock;

import com.teldazo.bean.Alarm;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.device.adapter.ClockAdapter;
import com.xj.inxfit.widget.XSwitchButton;

public class AlarmSwitchListener implements XSwitchButton.OnCheckedChangeListener {
    public final ClockAdapter adapter;
    public final BaseViewHolder holder;

    public AlarmSwitchListener(ClockAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(XSwitchButton b, boolean isChanged) {
        // The selected state drives the row's on and off look, so all three views follow the
        // switch together.
        holder.getView(R.id.content).setSelected(isChanged);
        holder.getView(R.id.time).setSelected(isChanged);
        holder.getView(R.id.state).setSelected(isChanged);
        ((Alarm) adapter.getData().get(holder.getAdapterPosition())).state = isChanged ? 1 : 0;
        if (adapter.checkListener != null) {
            adapter.checkListener.onChecked();
        }
    }
}
