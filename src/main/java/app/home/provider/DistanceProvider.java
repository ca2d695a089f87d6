/*
 * Shows the day's distance on the shared home value card and opens the distance web page on tap.
 * The stored unit preference picks both the label and the conversion. Because the conversion
 * happens at bind time, a changed preference shows on the next rebind.
 */
package app.home.provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.home.bean.BaseDayBean;
import com.xj.inxfit.home.bean.SportDistanceDayBean;

import org.jetbrains.annotations.NotNull;

import app.common.NumberUtils;

public class DistanceProvider extends BaseItemProvider<BaseDayBean> {

    @Override
    public int getItemViewType() {
        return 3; //距离
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_value;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseDayBean data) {
        // Errors, including a wrong bean subtype, are swallowed without a log.
        try {
            SportDistanceDayBean bean = (SportDistanceDayBean) data;

            helper.setText(R.id.content_title, getContext().getResources().getString(R.string.distance));
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_trek);
            //设置运动距离的单位
            int unit = BaseApplication.instance.getPreferences().getInt("unit_type", 0);
            // A unit_type of 0, which is also the default when unset, means kilometres; any other
            // value means miles.
            if (unit == 0) {
                helper.setText(R.id.content_unit, getContext().getResources().getString(R.string.kilometre));
            } else {
                helper.setText(R.id.content_unit, "mi");
            }
            // Zero or negative distance shows "--" with the kilometre placeholder image in place
            // of the value.
            if(bean.getDistance() > 0){
                if (unit == 0) {
                    // The stored distance is taken as metres: 2500 becomes 2500 / 1000 = 2.5,
                    // formatted to two decimals.
                    helper.setText(R.id.content_value, ""+NumberUtils.formatTwoDecimals(1f*bean.getDistance()/1000f));
                } else {
                    // Miles multiply the kilometre value by 0.62137, so 2500 becomes 2.5 * 0.62137
                    // = 1.553425, shown to two decimals as about 1.55.
                    helper.setText(R.id.content_value, "" + NumberUtils.formatTwoDecimals(1f * bean.getDistance() / 1000f * 0.62137f));
                }
                helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_nichart_data).setVisibility(View.GONE);
                helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            }else{
                helper.setText(R.id.content_value, "--");
                helper.getView(R.id.iv_icon).setVisibility(View.GONE);
                helper.getView(R.id.iv_nichart_data).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_content).setVisibility(View.INVISIBLE);
                helper.setImageResource(R.id.iv_nichart_data, R.drawable.bg_no_data_kilometer);
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseDayBean data, int position) {
        //距离
        Html5Activity.Companion.start(context, H5Utils.INSTANCE.getMoveDistanceUrl());
    }
}
