/*
 * Reacts to a message option switch. Turning an option on without notification access opens the
 * access request, keeps the model closed and redraws the row. In every other case the model just
 * takes the new state.
 */
package app.device.message.option;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.device.mvp.model.MessageOptionModel;
import com.xj.inxfit.widget.XSwitchButton;

import app.util.AlarmTimeUtils;

public class MessageOptionActionListener implements XSwitchButton.OnCheckedChangeListener {
    public final BaseViewHolder holder;
    public final MessageOptionActionProvider provider;

    public MessageOptionActionListener(MessageOptionActionProvider provider, BaseViewHolder holder) {
        this.provider = provider;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(XSwitchButton b, boolean state) {
        //获取到数据
        if (holder.getAdapterPosition() >= 0) {
            // The model is read only while the holder has a non-negative adapter position;
            // otherwise the toggle changes nothing.
            MessageOptionModel model = ((MessageOptionModel) provider.getAdapter().getData().get(holder
                    .getAdapterPosition()));
            //只有打开消息通知才需要请求访问
            if (state && !AlarmTimeUtils.hasNotificationAccess()) {
                AlarmTimeUtils.requestNotificationAccess(provider.getContext());
                // Forcing the model closed and redrawing the row puts the switch back to off until
                // access is granted.
                model.setOpen(false);
                //刷新消息
                provider.getAdapter().notifyItemChanged(holder.getAdapterPosition());
                return;
            }
            model.setOpen(state);
        }

    }
}
