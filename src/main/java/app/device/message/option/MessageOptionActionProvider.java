/*
 * Renders rows of view type 0 with the item_message_option layout. Each MessageOptionModel is
 * bound to an ActionView, and a switch listener is attached that writes changes back to the model.
 */
package app.device.message.option;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.device.mvp.model.MessageOptionModel;
import com.xj.inxfit.device.ui.view.ActionView;

public class MessageOptionActionProvider extends BaseItemProvider<MessageOptionModel> {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_option;
    }

    @Override
    public void convert(BaseViewHolder helper, MessageOptionModel data) {
        ActionView block = helper.findView(R.id.view_option_action);
        block.bindOption(data);
        block.setAction(data.isOpen());
        // A new listener is made on each bind so it carries the holder now showing this row.
        block.setOnActionCheckListener(new MessageOptionActionListener(this, helper));
    }
}
