/*
 * Binds the weight card in the home list from a WeightDayBean, showing kilograms or pounds
 * according to the stored unit_type preference, or a dash placeholder when no weight is recorded;
 * tapping the card opens the weight web page.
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
import com.xj.inxfit.home.bean.WeightDayBean;

import app.common.NumberUtils;

public class WeightProvider extends BaseItemProvider {

    @Override
    public int getItemViewType() {
        //对应Bean的getItemType
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_weight;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        // Any exception while binding, including a failed cast to WeightDayBean, is caught and
        // ignored, leaving the views partly or wholly as they were.
        BaseDayBean item = (BaseDayBean) data;
        try {
            WeightDayBean weightBean = (WeightDayBean) item;
            helper.setText(R.id.weight_left_name, this.getContext().getResources().getString(R.string.sleep_weight));
            helper.setImageResource(R.id.iv_left_icon, R.drawable.icon_weight);
            // unit_type 1 selects pounds; any other value, including the default 0 when the
            // preference is unset, keeps kilograms.
            int currentUnitPosition = BaseApplication.instance.getPreferences().getInt("unit_type", 0);
            String unit = this.getContext().getResources().getString(R.string.unit_kg);
            double number = NumberUtils.roundToOneDecimalDouble(weightBean.getWeight());
            if (currentUnitPosition == 1) {
             unit = this.getContext().getResources().getString(R.string.unit_lb);
             // Pounds are converted from the stored kilograms before rounding, e.g. 70 kg gives 70
             // × 2.205 = 154.35, which is then passed to roundToOneDecimalDouble.
             number = NumberUtils.roundToOneDecimalDouble(weightBean.getWeight() * 2.205);
            }
            helper.setText(R.id.tv_weight_unit, unit);
            // The check uses the raw weight, so a zero or negative weight shows "--" and hides the
            // icon even though number was already computed.
            if (weightBean.getWeight() > 0) {
                helper.setText(R.id.tv_weight_left_content, number + "");
                helper.getView(R.id.iv_left_icon).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_go).setVisibility(View.GONE);
                helper.getView(2131362686).setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_weight_left_content, "--");
                helper.getView(R.id.iv_left_icon).setVisibility(View.GONE);
                helper.getView(R.id.iv_go).setVisibility(View.GONE);
                helper.getView(2131362686).setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object data, int position) {
        BaseDayBean baseDayBean = (BaseDayBean) data;
        Html5Activity.Companion.start(context, H5Utils.INSTANCE.getMoveWeightUrl());
    }



}
