/*
 * Sport screen list adapter that draws SportBaseBean rows through four providers. getItemType maps
 * each row's runtime class to a view type: SportTitleBean gives 0, SportListBean 1, SportDataBean
 * 2 and anything else 3.
 */
package com.xj.inxfit.home.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.xj.inxfit.R;
import com.xj.inxfit.home.bean.SportBaseBean;
import com.xj.inxfit.home.bean.SportDataBean;
import com.xj.inxfit.home.bean.SportListBean;
import com.xj.inxfit.home.bean.SportTitleBean;

import app.home.provider.SportPlaceholderProvider;
import app.home.provider.SportRecordProvider;
import app.home.provider.SportMonthProvider;
import app.home.provider.SportTitleProvider;

import java.util.List;

public class SportMenuAdapter extends BaseProviderMultiAdapter<SportBaseBean> {

    public SportMenuAdapter(List<SportBaseBean> data) {
        super(data);
        addItemProvider(new SportTitleProvider());
        addItemProvider(new SportMonthProvider());
        addItemProvider(new SportRecordProvider());
        addItemProvider(new SportPlaceholderProvider());
        // Only middle_btn is registered for child clicks; it is passed twice.
        addChildClickViewIds(R.id.middle_btn, R.id.middle_btn);
    }

    @Override
    public int getItemType(List<? extends SportBaseBean> data, int position) {
        SportBaseBean sportBaseBean = data.get(position);
        // The instanceof checks run in order, so a row that is an instance of more than one of
        // these classes gets the first type that matches.
        if (sportBaseBean instanceof SportTitleBean) {
            return 0;
        } else if (sportBaseBean instanceof SportListBean) {
            return 1;
        } else if (sportBaseBean instanceof SportDataBean) {
            return 2;
        } else {
            return 3;
        }
    }
}
