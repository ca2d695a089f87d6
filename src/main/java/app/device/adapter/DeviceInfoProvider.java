/*
 * Item provider for the multi-type list adapter that claims view type 12 with a fixed layout id;
 * convert casts each item to DeviceInfoOption, so an item of another class there throws
 * ClassCastException.
 */
package app.device.adapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.device.ui.view.DeviceInfoOption;

public class DeviceInfoProvider extends BaseItemProvider {

    @Override
    public int getLayoutId() {
        return 2131558548;
    }

    @Override
    public int getItemViewType() {
        return 12;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        DeviceInfoOption deviceInfoOption = (DeviceInfoOption) o;

    }


}
