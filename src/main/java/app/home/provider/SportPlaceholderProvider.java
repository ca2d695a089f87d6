/*
 * Supplies an empty detail layout for sport list items of view type 3.
 */
package app.home.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.home.bean.SportBaseBean;

import org.jetbrains.annotations.NotNull;

public class SportPlaceholderProvider extends BaseItemProvider<SportBaseBean> {

    @Override
    public int getItemViewType() {
        return 3; //运动详情占位
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_detail_null;
    }

    /**
     * No cast is made and nothing is bound, so the row shows only its static layout.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, SportBaseBean data) {
    }
}
