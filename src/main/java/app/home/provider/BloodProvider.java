/*
 * Binds a BaseDayBean, which must be a BloodDayBean, into the shared value-card layout of the home
 * list and opens the blood web page on tap. The card shows either the reading or a no-data image.
 * The multi-type adapter sends items here by the view type returned below.
 */
package app.home.provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.home.bean.BaseDayBean;
import com.xj.inxfit.home.bean.BloodDayBean;

import org.jetbrains.annotations.NotNull;

public class BloodProvider extends BaseItemProvider<BaseDayBean> {

    @Override
    public int getItemViewType() {
        // Must differ from the other home card types (1 heart rate, 2 sleep, 3 distance, 5
        // calories) so that blood items reach this provider.
        return 4; //血压
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_value;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseDayBean data) {
        try {
            // A bean of another subtype throws ClassCastException here, and the empty catch
            // swallows it, so the row is left as it was last bound.
            BloodDayBean bean = (BloodDayBean) data;

            helper.setText(R.id.content_title, getContext().getResources().getString(R.string.blood_press));
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_bp);
            helper.setText(R.id.content_unit, "%");
            // Zero or negative counts as no reading. Both branches set every visibility they
            // toggle, because a recycled row keeps whatever state the other branch left on it.
            if(bean.getBlood() > 0){
                helper.setText(R.id.content_value, "" + bean.getBlood());
                helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_nichart_data).setVisibility(View.GONE);
                helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            }else{
                helper.setText(R.id.content_value, "--");
                helper.getView(R.id.iv_icon).setVisibility(View.GONE);
                helper.getView(R.id.iv_nichart_data).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_content).setVisibility(View.INVISIBLE);
                helper.setImageResource(R.id.iv_nichart_data, R.drawable.bg_no_data_null);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseDayBean data, int position) {
        //血压
        Html5Activity.Companion.start(context, H5Utils.INSTANCE.getMoveBloodUrl());
    }
}
