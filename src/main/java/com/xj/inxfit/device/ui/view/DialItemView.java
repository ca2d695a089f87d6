/*
 * One watch-face tile: an image sized from DeviceLayoutConfig, a name, and a marker for the
 * current face. adjustImageSize applies the configured size to the image and its container at
 * construction and again before each setImage, so a tile reflects the config in effect when its
 * image is set.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xj.inxfit.R;

import app.device.layout.DeviceLayoutConfig;
import com.bumptech.glide.Glide;

/**
 * 表盘中的每一个item
 */
public class DialItemView extends LinearLayout {

    public ImageView dialImage;
    public TextView nameView;
    //当前表盘的标识
    public ImageView selectedIcon;
    //图片背景布局，适配尺寸时使用
    public RelativeLayout imageContainer;

    public DialItemView(Context context) {
        this(context, null);
    }

    public DialItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.watch_item, this);

        ConstraintLayout layout = findViewById(R.id.watch_layout);
        ProgressBar progressBar = findViewById(R.id.progress_bar_view);
        TextView statusText = findViewById(R.id.text_view);
        dialImage = findViewById(R.id.watch_view);
        nameView = findViewById(R.id.watch_name);
        selectedIcon = findViewById(R.id.selected_icon);
        imageContainer = findViewById(R.id.image_container);

        adjustImageSize();
    }
    /**
     * Reads the first two entries of config.getWidths() as width and height, truncating the
     * floats, so 120.7 becomes 120 pixels. The casts require the image's parent to be a
     * RelativeLayout and the container's parent a LinearLayout, or they throw ClassCastException.
     */
    public final void adjustImageSize(){

        DeviceLayoutConfig config = new DeviceLayoutConfig(getContext());
        float desiredWidth = config.getWidths().get(0);
        float desiredHeight = config.getWidths().get(1);

        //设置图片大小
        RelativeLayout.LayoutParams dialParams = (RelativeLayout.LayoutParams) dialImage.getLayoutParams();
        int intWidth = (int) desiredWidth;
        int intHeight = (int) desiredHeight;
        dialParams.width = intWidth;
        dialParams.height = intHeight;
        dialImage.setLayoutParams(dialParams);

        LinearLayout.LayoutParams containerParams = (LayoutParams) imageContainer.getLayoutParams();
        containerParams.width = intWidth;
        containerParams.height = intHeight;
        imageContainer.setLayoutParams(containerParams);
    }

    /**
     * Hiding uses INVISIBLE, so the marker keeps its space in the layout.
     */
    public void setCurrentImageViewVisible(boolean isShow){
        if(isShow){
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sizes the view before setting the resource so the image is laid out at the configured
     * dimensions.
     */
    public void setImage(int res){
        adjustImageSize();
        dialImage.setImageResource(res);
    }

    public void setImage(String url){
        adjustImageSize();
        // Glide loads the image asynchronously with a request tied to this view, and shows the
        // default dial drawable until the image arrives.
        Glide.with(this)
                .load(url).placeholder(R.drawable.device_dial_default)
                .into(dialImage);
    }

    public void setName(String name){
        nameView.setText(name);
    }
}
