/*
 * Binds a month row of the sport list from a SportListBean. It sets the month label, a unit label
 * chosen by the stored unit preference, the distance to two decimals, and an underline whose
 * selected state marks the chosen month.
 */
package app.home.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.R;
import com.xj.inxfit.home.bean.SportBaseBean;
import com.xj.inxfit.home.bean.SportListBean;

import org.jetbrains.annotations.NotNull;

import app.common.NumberUtils;

public class SportMonthProvider extends BaseItemProvider<SportBaseBean> {
    @Override
    public int getItemViewType() {
        // View type 1 here belongs to the SportBaseBean adapter's numbering, which is separate
        // from the home card types.
        return 1; //运动月列表
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sport_month;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SportBaseBean data) {
        SportListBean bean = (SportListBean) data;
        helper.setText(R.id.tv_month, bean.getYearMonth());
        //设置运动距离的单位
        int unit = BaseApplication.instance.getPreferences().getInt("unit_type", 0);
        if (unit == 0) {
            helper.setText(R.id.tv_unit, R.string.kilometre);
        } else {
            helper.setText(R.id.tv_unit, "mi");
        }
        helper.setText(R.id.tv_kilometres, NumberUtils.formatTwoDecimals(bean.getDistance()));

        // The selection is set on every bind, so a recycled row never keeps another month's
        // underline state.
        helper.getView(R.id.v_monthUnderline).setSelected(bean.isSelected());
    }
}
