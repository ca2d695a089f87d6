/*
 * Dropdown menu built from a RecyclerView of MenuItem rows placed in a PopupWindow, which a
 * PopupBuilder configures and holds. The adapter shares the items list, so setMenuList refills
 * that same list. A row click goes through PopupItemClickListener to listener and then closes the
 * popup through the builder. toggle shows the menu below an anchor and dims the host activity
 * window by lowering its alpha; any dismissal makes the builder restore full alpha.
 */
package app.ui.widgets.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;

import com.xj.inxfit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup {
    /**
     * This instance is given to the adapter, so it must be changed in place and never reassigned.
     */
    public List<MenuItem> items;
    public Context context;
    public PopupBuilder popup;
    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    /**
     * May be null; clicks still close the menu.
     */
    public MenuSelectListener listener;

    public MenuPopup(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        this.recyclerView = new RecyclerView(context);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.recyclerView.setBackground(context.getResources().getDrawable(R.drawable.popup_bg));
        // Vertical list by default.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new MenuAdapter(this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new PopupItemClickListener(this));

        // 构建窗口显示载体
        PopupBuilder builder = new PopupBuilder(this.context, null);
        builder.contentView = this.recyclerView;
        builder.layoutRes = -1;
        builder.dimBackground = true;
        if (builder.contentView == null) {
            builder.contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        }
        // The context given to the constructor must be an Activity, because the RecyclerView was
        // built with it.
        Activity activity = (Activity) builder.contentView.getContext();
        if (activity != null && builder.dimBackground) {
            // 变暗程度不在 0~1 之间时不变暗
            float alpha = builder.dimAmount > 0.0F && builder.dimAmount < 1.0F ? builder.dimAmount : 1.0F;
            // dimAmount keeps its default of 0, so alpha here is 1.0. The window is kept for
            // toggle and dismissPopup.
            builder.window = activity.getWindow();
            WindowManager.LayoutParams params = builder.window.getAttributes();
            params.alpha = alpha;
            builder.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            builder.window.setAttributes(params);
        }
        // Width and height are still 0, so the popup wraps its content.
        if (builder.width != 0 && builder.height != 0) {
            builder.popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
        } else {
            builder.popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // -1 means no style was chosen, which keeps the platform animation.
        if (builder.animationStyle != -1) {
            builder.popupWindow.setAnimationStyle(builder.animationStyle);
        }
        PopupWindow popupWindow = builder.popupWindow;
        popupWindow.setClippingEnabled(builder.clippingEnabled);
        if (builder.ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (builder.inputMode != -1) {
            popupWindow.setInputMethodMode(builder.inputMode);
        }
        if (builder.softInputMode != -1) {
            popupWindow.setSoftInputMode(builder.softInputMode);
        }
        popupWindow.setTouchable(builder.touchable);
        if (builder.width == 0 || builder.height == 0) {
            // measure(0, 0) is an unspecified measure in both directions, which gives the list's
            // natural size.
            builder.popupWindow.getContentView().measure(0, 0);
            builder.width = builder.popupWindow.getContentView().getMeasuredWidth();
            builder.height = builder.popupWindow.getContentView().getMeasuredHeight();
        }
        // The builder restores window alpha on every dismissal, whether from an item click, an
        // outside touch or toggle.
        builder.popupWindow.setOnDismissListener(builder);
        // useCustomTouch is still true from the builder's defaults, so the else branch runs. Its
        // transparent background and outside touch let a tap outside close the menu.
        if (!builder.useCustomTouch) {
            builder.popupWindow.setFocusable(true);
            builder.popupWindow.setOutsideTouchable(false);
            builder.popupWindow.setBackgroundDrawable(null);
            builder.popupWindow.getContentView().setFocusable(true);
            builder.popupWindow.getContentView().setFocusableInTouchMode(true);
            builder.popupWindow.getContentView().setOnKeyListener(new PopupKeyListener(builder));
            builder.popupWindow.setTouchInterceptor(new PopupTouchInterceptor(builder));
        } else {
            builder.popupWindow.setFocusable(builder.focusable);
            builder.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            builder.popupWindow.setOutsideTouchable(builder.outsideTouchable);
        }
        // Applies the settings given above.
        builder.popupWindow.update();
        this.popup = builder;
    }

    /**
     * Copies into the shared list; a null list makes addAll throw.
     */
    public void setMenuList(List<MenuItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 在指定控件下方显示菜单窗口，已显示时关闭
     *
     * @param anchor 弹窗依附锚点
     */
    public void toggle(View anchor) {
        // A null anchor or popup does nothing.
        if (this.popup != null && anchor != null) {
            anchor.getLocationOnScreen(new int[2]);
            // Measured again on each call because setMenuList may have changed the rows.
            this.popup.popupWindow.getContentView().measure(0, 0);
            int measuredWidth = this.popup.popupWindow.getContentView().getMeasuredWidth();
            // Shifts the menu left by its own width. If AppUtils.dp2px(20.0F) returned 60 and the width were
            // 300, the offset would be -240.
            int offsetX = AppUtils.dp2px(20.0F) - measuredWidth;
            // Opens 10 dp below the anchor.
            int offsetY = AppUtils.dp2px(10.0F);
            PopupWindow popupWindow = this.popup.popupWindow;
            if (popupWindow != null) {
                float alpha = 0.5F;
                // Showing sets alpha to 0.5; closing sets it to 1.0. Closing also fires the
                // builder's onDismiss, which restores 1.0 too.
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(anchor, offsetX, offsetY);
                } else {
                    alpha = 1.0F;
                    popupWindow.dismiss();
                }
                // Uses the window stored during dimming setup, and writes it after showing or
                // dismissing.
                WindowManager.LayoutParams params = this.popup.window.getAttributes();
                params.alpha = alpha;
                this.popup.window.setAttributes(params);
            }
        }
    }

    /**
     * 菜单点击监听
     */
    public interface MenuSelectListener {
        /**
         * pos is the adapter position of the clicked row.
         */
        void onItemSelected(int pos);
    }

    /**
     * 菜单选项适配
     */
    public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

        /**
         * Rows use the item_menu layout.
         */
        public MenuAdapter(List<MenuItem> items) {
            super(R.layout.item_menu, items);
        }

        @Override
        public void convert(BaseViewHolder helper, MenuItem item) {
            helper.setImageResource(R.id.iv_menu_icon, item.imageRes);
            helper.setText(R.id.tv_menu_text, item.title);
            // BaseViewHolder.setVisible toggles between VISIBLE and INVISIBLE, so a hidden hint
            // still takes up space.
            helper.setVisible(R.id.iv_menu_hint, item.visible);
        }
    }
}
