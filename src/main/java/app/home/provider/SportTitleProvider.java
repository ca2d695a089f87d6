/*
 * Binds the sport list's summary header from a SportTitleBean, writing total time, session count,
 * active days and total calories as plain strings without units.
 */
package app.home.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.home.bean.SportBaseBean;
import com.xj.inxfit.home.bean.SportTitleBean;

import org.jetbrains.annotations.NotNull;

public class SportTitleProvider extends BaseItemProvider<SportBaseBean> {
    @Override
    public int getItemViewType() {
        // View type 0 marks the header. A different bean subtype fails at the cast below, and no
        // catch handles it here.
        return 0; //运动详情title
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sport_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SportBaseBean data) {
        SportTitleBean bean = (SportTitleBean) data;
        helper.setText(R.id.tv_time, String.valueOf(bean.getSportTotalTime()));
        helper.setText(R.id.tv_count, String.valueOf(bean.getSportTotalCount()));
        helper.setText(R.id.tv_day, String.valueOf(bean.getSportTotalDays()));
        helper.setText(R.id.tv_calorie, String.valueOf(bean.getSportTotalCalories()));
    }
}
