/*
 * Registers rows of view type 1 with the item_message_push layout; convert binds no data, so these
 * rows show only what the layout itself holds.
 */
package app.device.message.option;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.device.mvp.model.MessageOptionModel;

public class MessageOptionTextProvider extends BaseItemProvider<MessageOptionModel> {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_push;
    }

    @Override
    public void convert(BaseViewHolder helper, MessageOptionModel data) {

    }
}
