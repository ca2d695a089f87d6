/*
 * Builds a title bar from an inflated layout, takes its first title, colours, icons, right-hand
 * text and visibilities from XML attributes, and offers setters to change each child view later.
 * The constructor finds the title text, back image, right text and right image views. It applies
 * the attribute values through the same setters used at run time, then gives each clickable child
 * a handler from app.ui.widgets built around this TitleBar. The three callback interfaces are held
 * in public fields that their setters only assign.
 */
package com.xj.inxfit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.inxfit.R;

import app.ui.widgets.TitleBarCenterListener;
import app.ui.widgets.TitleBarLeftListener;
import app.ui.widgets.TitleBarRightListener;

/**
 * 自定义标题栏
 **/
public class TitleBar extends RelativeLayout  {
    /**
     * Kept so the constructor can read styled attributes.
     */
    public Context context;
    //文本
    public TextView titleView, rightText;
    //图片
    public ImageView backImage, rightImage;
    //左边点击事件
    public BackClickListener backClickListener;
    //右边点击事件
    public RightTextClickListener rightTextClickListener;
    //右侧图片的点击事件
    public RightImageClickListener rightImageClickListener;
    /**
     * Inflating with attachToRoot true returns the given root, so this is the TitleBar itself and
     * setTitleBarBackgroundColor colours the whole bar.
     */
    public View rootView;

    /**
     * Every constructor ends in the three-argument one, where all setup happens.
     */
    public TitleBar(Context context) {
        this(context, null);

    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is given by a numeric resource id; the four child ids looked up below must
        // exist in it or the setters will fail.
        rootView = LayoutInflater.from(context).inflate(2131558578, this, true);
        titleView = (TextView) rootView.findViewById(R.id.text_title);
        backImage = (ImageView) rootView.findViewById(R.id.image_back);
        rightText = (TextView) rootView.findViewById(R.id.text_right);
        rightImage = (ImageView) rootView.findViewById(R.id.image_right);
        // The numeric indices below are positions in the R.styleable.TitleBar array, so they
        // depend on the order of its entries; each getter's second argument is used when the
        // attribute is absent.
        TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        //获取标题内容
        String title = ta.getString(7);
        //获取标题文字颜色
        int titleColor = ta.getColor(8, Color.WHITE);
        //设置返回键的图片
        int backImageRes = ta.getResourceId(0, R.drawable.ic_login_back);
        //右边的图片
        int rightImageRes = ta.getResourceId(3, R.drawable.ic_ok);
        //是否显示右边的图片
        boolean showRightImage = ta.getBoolean(4, false);
        //是否显示返回键
        boolean showBackImage = ta.getBoolean(2, true);
        //背景
        int rootBackground = ta.getColor(1, getResources().getColor(android.R.color.transparent));
        //右侧文字颜色
        int rightTextColor = ta.getColor(6, Color.WHITE);
        //右侧文本
        String rightTextStr = ta.getString(5);

        // Applying XML values through the public setters makes the initial state match later
        // runtime changes.
        setTitle(title);
        setTitleColor(titleColor);
        setBackImage(backImageRes);
        setRightText(rightTextStr);
        setRightColor(rightTextColor);
        setTitleBarBackgroundColor(rootBackground);
        setRightImage(rightImageRes);

        // Must come after the last read above, since a TypedArray may not be used once recycled.
        ta.recycle();

        // Each handler gets this bar, so handlers are attached only after the child views have
        // been found.
        backImage.setOnClickListener(new TitleBarLeftListener(TitleBar.this));
        rightText.setOnClickListener(new TitleBarRightListener(TitleBar.this));
        rightImage.setOnClickListener(new TitleBarCenterListener(TitleBar.this));
        // By default the right image is hidden and the back image shown; INVISIBLE keeps the
        // view's space, so the title does not shift.
        if (showRightImage) {
            rightImage.setVisibility(VISIBLE);
        } else {
            rightImage.setVisibility(INVISIBLE);
        }
        if (showBackImage) {
            backImage.setVisibility(VISIBLE);
        } else {
            backImage.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param titleStr 内容
     */
    public void setTitle(String titleStr) {
        titleView.setText(titleStr);
    }

    /**
     * 设置左侧按钮是否显示
     *
     * @param visibility visibility
     */
    public void setBackImageViewVisiable(int visibility) {
        // Takes a raw visibility value, so unlike the boolean setters it can pass GONE.
        backImage.setVisibility(visibility);
    }

    /**
     * 设置返回按钮的点击监听
     *
     * @param backClickListener the listener
     */
    public void setBackImageClickListener(BackClickListener backClickListener) {
        // Only stores the callback, replacing any earlier one.
        this.backClickListener = backClickListener;
    }

    /**
     * 设置右侧图片的点击监听
     *
     * @param rightImageClickListener the listener
     */
    public void setRightImageClickListener(RightImageClickListener rightImageClickListener) {
        this.rightImageClickListener = rightImageClickListener;
    }

    /**
     * 设置右侧文本的点击监听
     *
     * @param rightTextClickListener the listener
     */
    public void setRightTextClickListener(RightTextClickListener rightTextClickListener) {
        this.rightTextClickListener = rightTextClickListener;
    }

    /**
     * 设置右侧图片
     *
     * @param imageResId 图片资源
     */
    public void setRightImageView(int imageResId) {
        // Does the same as setRightImage.
        rightImage.setImageResource(imageResId);
    }

    /**
     * 设置是否为启用状态
     *
     * @param enable the enable
     */
    public void setRightImageViewEnable(boolean enable) {
        // A disabled view is still drawn but does not deliver clicks to its listener.
        rightImage.setEnabled(enable);
    }

    /**
     * 是否显示
     *
     * @param isShow the show
     */
    public void setRightImageViewVisible(boolean isShow) {
        // Hides with INVISIBLE rather than GONE, so the layout around it stays the same.
        if (isShow) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set right image.
     *
     * @param resId the res id
     */
    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
    }

    /**
     * Gets right image.
     *
     * @return the right image
     */
    public View getRightAction() {
        // Returns the same ImageView that setRightImage changes, typed only as View.
        return rightImage;
    }


    /**
     * Set rigth text visible.
     *
     * @param isShow the show
     */
    public void setRightTextVisible(boolean isShow) {
        if (isShow) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置返回按钮的图片
     *
     * @param resId 图片资源
     */
    public void setBackImage(int resId) {
        backImage.setImageResource(resId);
    }

    /**
     * Set titles text color
     *
     * @param titColor color
     */
    public void setTitleColor(int titColor) {
        titleView.setTextColor(titColor);
    }

    /**
     * 设置标题背景颜色
     *
     * @param titBackColor 背景颜色标记值
     */
    public void setTitleBarBackgroundColor(int titBackColor) {
        // Applied to rootView, which is this bar, so the colour covers the whole bar.
        rootView.setBackgroundColor(titBackColor);
    }

    /**
     * 设置右侧文本
     *
     * @param rightText 文本
     */
    public void setRightText(String rightText) {
        this.rightText.setText(rightText);
    }

    /**
     * 设置右侧按钮的颜色
     *
     * @param color 颜色
     */
    private void setRightColor(int color) {
        // Private, so the right text colour is set only from the XML attribute in the constructor.
        this.rightText.setTextColor(color);
    }


    /**
     * 获取右侧按钮文本
     *
     * @return the right text
     */
    public String getRightText() {
        // Reads the TextView's current text, so it reflects either the XML value or the last
        // setRightText call.
        return this.rightText.getText().toString();
    }

    /************ 点击接口 ************/
    //左边的点击接口
    public interface BackClickListener {
        /**
         * 点击后触发的事件
         */
        void onClick();
    }

    //右边的点击接口
    public interface RightTextClickListener {
        /**
         * 点击后触发的事件
         */
        void onClick();
    }

    //右侧图片的点击接口
    public interface RightImageClickListener {

        /**
         * On click.
         */
        void onClick();

    }
}
