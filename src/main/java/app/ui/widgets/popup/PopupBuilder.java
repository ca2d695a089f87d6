/*
 * Holds a PopupWindow's settings together with the built window and the host activity window, and
 * restores the window's alpha whenever the popup closes. MenuPopup fills the fields, builds the
 * PopupWindow from them and registers this as its dismiss listener. The values -1 in layoutRes,
 * animationStyle, inputMode and softInputMode, and 0 in width and height, mean the setting is left
 * unset.
 */
package app.ui.widgets.popup;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupBuilder implements PopupWindow.OnDismissListener {
    /**
     * 弹窗上下文
     */
    public Context context;
    /**
     * 真正起作用的 PopupWindow
     */
    public PopupWindow popupWindow;
    /**
     * Popup 的 contentView
     */
    public View contentView;
    /**
     * PopupWindow 的宽
     */
    public int width;
    /**
     * PopupWindow 的高
     */
    public int height;
    /**
     * Popup 的布局文件
     */
    public int layoutRes;
    /**
     * PopupWindow 的动画
     */
    public int animationStyle;

    /**
     * 背景窗口
     */
    public Window window;
    /**
     * 是否限制在屏幕范围内
     */
    public boolean clippingEnabled;
    /**
     * 设置是否忽略屏幕上的 Cheek 事件
     */
    public boolean ignoreCheekPress;
    /**
     * PopupWindow 弹出时输入法的默认显示状态
     */
    public int inputMode;
    /**
     * PopupWindow 的布局模式
     */
    public int softInputMode;
    /**
     * 设置是否可以点击
     */
    public boolean touchable;
    /**
     * 背景是否变暗
     */
    public boolean dimBackground;
    /**
     * 背景的变暗为 0~1
     */
    public float dimAmount;
    /**
     * 为 false 时由弹窗自行拦截返回键与触摸事件
     */
    public boolean useCustomTouch;
    /**
     * Read only when useCustomTouch is true.
     */
    public boolean focusable;
    public boolean outsideTouchable;

    /**
     * Defaults are a wrap-content size, no dimming and custom touch handling.
     */
    public PopupBuilder(Context context, PopupKeyListener listener) {
        this.context = context;
        this.focusable = true;
        this.outsideTouchable = true;
        this.layoutRes = -1;
        this.animationStyle = -1;
        this.clippingEnabled = true;
        this.ignoreCheekPress = false;
        this.inputMode = -1;
        this.softInputMode = -1;
        this.touchable = true;
        this.dimBackground = false;
        this.dimAmount = 0F;
        this.useCustomTouch = true;
    }

    /**
     * 恢复窗口透明度并关闭弹窗
     */
    public void dismissPopup() {
        // Restores alpha before closing, whether or not the popup is showing. The isShowing guard
        // stops recursion, because dismiss calls onDismiss, which calls this again.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        dismissPopup();
    }
}
