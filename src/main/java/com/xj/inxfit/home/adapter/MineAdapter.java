/*
 * Binds the profile list of MineBean rows by view type: 1 is the user header, 2 a device row, 3 a
 * user-info row. convert fills the header with name and avatar and hands the device row's option
 * to an ActionView. It keeps the last bound avatar ImageView and ActionView in public fields so
 * outside code can reach them. Clicks on the header image, name and right icon are registered as
 * child clicks for the adapter's listeners.
 */
package com.xj.inxfit.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.greendao.table.User;
import com.xj.inxfit.R;
import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.device.ui.view.ActionView;
import com.xj.inxfit.home.bean.MineBean;

import java.io.File;
import java.util.List;

public class MineAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Overwritten on each bind of a type 1 row and null until one is bound; actionView is set the
     * same way by type 2 rows.
     */
    public ImageView avatarView;
    public ActionView actionView;

    public MineAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_header_detail);
        addItemType(2, R.layout.item_device_detail);
        addItemType(3, R.layout.item_user_info);
        addChildClickViewIds(R.id.header_image, R.id.header_name, R.id.header_icon_right);
    }

    @Override
    public void convert(BaseViewHolder helper, Object prod) {
        MineBean item = (MineBean) prod;
        switch (helper.getItemViewType()) {
            case 1:
                avatarView = helper.findView(R.id.header_image);
                // Both branches set visibility so that a recycled holder never keeps the icon
                // state of an earlier bind.
                if (UserImpl.isSpecialUser()) {
                    helper.getView(R.id.header_icon_right).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.header_icon_right).setVisibility(View.GONE);
                }
                User infoBean = item.getUserInfoBean();
                // With no User, name and avatar keep whatever the layout or a recycled view
                // already shows.
                if (infoBean != null) {
                    helper.setText(R.id.header_name, item.getUserInfoBean().name);
                    // Values starting with "http" load as URLs and anything else is read as a
                    // local file path. The placeholder is default_header when sex is 1 and
                    // default_header_girl for any other value.
                    if (item.getUserInfoBean().avatar != null && item.getUserInfoBean().avatar.startsWith("http")) {
                        Glide.with(getContext())
                                .load(item.getUserInfoBean().avatar)
                                .placeholder(infoBean.sex == 1 ? R.drawable.default_header  : R.drawable.default_header_girl)
                                .into(avatarView);
                    } else {
                        // A null avatar is replaced by an empty string on the User object itself,
                        // so new File gets a non-null path; the change stays on that object after
                        // binding.
                        if (item.getUserInfoBean().avatar == null) {
                            //加载默认头像
                            item.getUserInfoBean().avatar = "";
                        }

                        Glide.with(getContext())
                                .as(Drawable.class)
                                .load(new File(item.getUserInfoBean().avatar))
                                .placeholder(infoBean.sex == 1 ? R.drawable.default_header  : R.drawable.default_header_girl)
                                .into(avatarView);

                    }
                }
                break;
            // Type 3 rows have no case here, so their layout is shown as inflated.
            case 2:
                actionView = helper.getView(R.id.virtual);
                actionView.bindOption(item.getDeviceInfoOption());
                break;
        }

    }
}
