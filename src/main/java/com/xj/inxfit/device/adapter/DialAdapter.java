/*
 * Lists DialModel entries in item_dail_recy_to_select rows through DialViewHolder, which wraps the
 * row's DialItemView. The row whose number equals currentDialId is marked as the current one.
 */
package com.xj.inxfit.device.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.device.mvp.model.DialModel;
import com.xj.inxfit.device.ui.view.DialItemView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class DialAdapter extends BaseQuickAdapter<DialModel,DialAdapter.DialViewHolder> {

    /**
     * This is public and mutable. Changing it affects only rows bound afterwards, so the list must
     * be refreshed to move the current marker.
     */
    public int currentDialId;

    public DialAdapter(@Nullable List<DialModel> data,int currentDialId) {
        super(R.layout.item_dail_recy_to_select, data);
        this.currentDialId = currentDialId;
    }

    @Override
    public void convert(@NotNull DialViewHolder holder, DialModel item) {
        // Custom dials show their local image, and all others load their icon URL.
        if(item.isCustomer()){
        holder.dialItemView.setImage(item.getLocalImg());
        }else {
            holder.dialItemView.setImage(item.getIconUrl());
        }
        holder.dialItemView.setName(item.getName());
        // The comparison is done on text, so an id of 5 matches a number of "5" but not "05". A
        // null getNo() throws NullPointerException here.
        holder.dialItemView.setCurrentImageViewVisible(item.getNo().equalsIgnoreCase(String.valueOf(currentDialId)));
    }

    /**
     * The DialItemView is looked up once when the holder is created, so convert reuses it on every
     * bind instead of searching the row again.
     */
    public class DialViewHolder extends BaseViewHolder{

        public DialItemView dialItemView;

        public DialViewHolder(View view) {
            super(view);
            dialItemView = findView(R.id.dail_view);
        }
    }
}
