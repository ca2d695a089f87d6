/*
 * Home-screen list adapter that draws BaseDayBean cards through seven item providers, one per card
 * kind. getItemType hands each position's stored type code to the library, which matches it
 * against the types the registered providers declare.
 */
package com.xj.inxfit.home.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.xj.inxfit.home.bean.BaseDayBean;

import app.home.provider.BloodProvider;
import app.home.provider.CaloriesProvider;
import app.home.provider.HeartRateProvider;
import app.home.provider.SleepProvider;
import app.home.provider.DistanceProvider;
import app.home.provider.StepProvider;
import app.home.provider.WeightProvider;

import java.util.List;

public class HomeAdapter extends BaseProviderMultiAdapter<BaseDayBean> {

    public HomeAdapter(List<BaseDayBean> data) {
        super(data);
        addItemProvider(new StepProvider());
        addItemProvider(new HeartRateProvider());
        addItemProvider(new SleepProvider());
        addItemProvider(new DistanceProvider());
        addItemProvider(new BloodProvider());
        addItemProvider(new CaloriesProvider());
        addItemProvider(new WeightProvider());
    }

    /**
     * Returns the bean's own type field, e.g. a BloodDayBean gives 4 (TYPE_BLOOD), so the view
     * type is set by the bean subclass and not by its position.
     */
    @Override
    public int getItemType(List<? extends BaseDayBean> data, int position) {
        BaseDayBean entity = data.get(position);
        return entity.getType();
    }

}
