/*
 * Fills the home list's shared value card with the day's calorie total from a CaloriesDayBean, or
 * with a no-data image when the total is not positive, and opens the calories web page on tap.
 */
package app.home.provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.home.bean.BaseDayBean;
import com.xj.inxfit.home.bean.CaloriesDayBean;

import org.jetbrains.annotations.NotNull;

import app.common.NumberUtils;

public class CaloriesProvider extends BaseItemProvider<BaseDayBean> {

    @Override
    public int getItemViewType() {
        // Type 5 sends CaloriesDayBean items to this provider and must stay distinct from the
        // other home card types.
        return 5; //卡路里消耗
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_value;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseDayBean data) {
        // Any failure, including a bean of the wrong subtype, is silently swallowed by the empty
        // catch.
        try {
            CaloriesDayBean bean = (CaloriesDayBean) data;
            helper.setText(R.id.content_title, getContext().getResources().getString(R.string.daycalorie));
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_calories_assemble);
            helper.setText(R.id.content_unit, getContext().getResources().getString(R.string.calorie_unit));
            // Each branch sets all three visibilities, since a recycled view may arrive carrying
            // the other branch's state.
            if (bean.getCalories() > 0) {
                // The count is turned into a string first, because NumberUtils.formatThousands
                // takes a string to group.
                helper.setText(R.id.content_value, NumberUtils.formatThousands( "" + bean.getCalories()));
                helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_nichart_data).setVisibility(View.GONE);
                helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.content_value, "--");
                helper.getView(R.id.iv_icon).setVisibility(View.GONE);
                helper.getView(R.id.iv_nichart_data).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_content).setVisibility(View.INVISIBLE);
                helper.setImageResource(R.id.iv_nichart_data, R.drawable.bg_no_data_cell);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseDayBean data, int position) {
        //卡路里消耗
        Html5Activity.Companion.start(context, H5Utils.INSTANCE.getMoveHotUrl());
    }
}
