/*
 * A multi-type list of DialTypeBean entries, where each bean's itemType selects the registered
 * provider that draws it, either the DialGridProvider or the DialTypeProvider. Selection callbacks
 * reach the DialTypeProvider through setOnSelectedListener. DialSelectListener reports the
 * position, the chosen DialModel and whether that dial is custom.
 */
package com.xj.inxfit.device.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.xj.inxfit.device.bean.DialTypeBean;
import com.xj.inxfit.device.mvp.model.DialModel;

import device.dial.provider.DialGridProvider;
import device.dial.provider.DialTypeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class DialTypeAdapter extends BaseProviderMultiAdapter<DialTypeBean> {

    /**
     * Both providers are kept as fields so that a listener can be handed to dialProvider after the
     * adapter is built.
     */
    public DialGridProvider titleProvider = new DialGridProvider();
        public DialTypeProvider dialProvider = new DialTypeProvider();

        public DialTypeAdapter(@Nullable List<DialTypeBean> data) {
            super(data);
            addItemProvider(titleProvider);
            addItemProvider(dialProvider);
        }


        @Override
        public int getItemType(@NotNull List<? extends DialTypeBean> data, int position) {
            // The value returned must equal the item type of one of the two registered providers,
            // because the library picks the provider from it.
            return data.get(position).getItemType();
        }

    public void setOnSelectedListener(DialSelectListener selectedListener){
       dialProvider.setOnSelectedListener(selectedListener);
    }

    public interface DialSelectListener{
        void onSelected(int position, DialModel model,boolean isCustomer);
    }

}
