/*
 * A multi-type list of MessageOptionModel entries. Each entry is drawn by
 * MessageOptionActionProvider or MessageOptionTextProvider, according to the model's view type.
 */
package com.xj.inxfit.device.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.xj.inxfit.device.mvp.model.MessageOptionModel;

import app.device.message.option.MessageOptionActionProvider;
import app.device.message.option.MessageOptionTextProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class MessageAdapter extends BaseProviderMultiAdapter<MessageOptionModel> {

    public MessageAdapter(@Nullable List<MessageOptionModel> data) {
        super(data);
        addItemProvider(new MessageOptionActionProvider());
        addItemProvider(new MessageOptionTextProvider());
    }

    @Override
    public int getItemType(@NotNull List<? extends MessageOptionModel> data, int position) {
        // getViewType must return the item type of one of the two registered providers.
        return data.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }
}
