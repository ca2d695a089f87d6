/*
 * Binds each ColorBean to one item_chose_color row. The select_flag view is marked selected from
 * the bean's flag, and iv_color is painted with the drawable resource the bean names.
 */
package com.xj.inxfit.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.device.bean.ColorBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class ChoseColorAdapter extends BaseQuickAdapter<ColorBean,BaseViewHolder> {

    public ChoseColorAdapter(@Nullable List<ColorBean> data) {
        super(R.layout.item_chose_color, data);
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, ColorBean item) {
        holder.getView(R.id.select_flag).setSelected(item.isSelected());
        // item.getDrawable() is used as a resource id, so an id that matches no drawable makes
        // Resources throw NotFoundException when the row is bound.
        holder.getView(R.id.iv_color).setBackground(getContext().getResources().getDrawable(item.getDrawable()));
    }
}
