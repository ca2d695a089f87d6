/*
 * Renders one settings row from a DeviceInfoOption: an optional icon, a label, a switch or a next
 * arrow, right-side and inline tips, a tag, a new-tips marker and a background chosen by the row's
 * position. bindOption is the main entry point and reads the option's fields, and the later
 * setters each adjust a single part. A cover view lies over the switch and catches taps. It checks
 * for a bound device, a live connection and an idle sync before it passes the tap to
 * coverClickListener. updateCoverVisibility and setActionCover decide when that cover shows.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.inxfit.R;
import com.xj.inxfit.db.DeviceImpl;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;
import com.xj.inxfit.widget.XSwitchButton;

import app.connect.ConnectManage;
import app.common.ToastUtil;

public class ActionView extends LinearLayout {

    public ImageView icon;
    public TextView optionText;
    public ImageView nextArrow;
    public XSwitchButton actionSwitch;
    public View dividerLine;
    public LinearLayout container;
    public TextView rightTipsView;
    public TextView tipsView;
    public View actionCoverView;
    public View tagView;
    public View newTipsView;

    /**
     * Receives a cover tap only after all three checks in the constructor's cover handler pass;
     * while null, taps that pass are dropped.
     */
    public OnClickListener coverClickListener;

    /**
     * Last option given to bindOption; setActionCover(boolean) reads it and does nothing while it
     * is null.
     */
    public DeviceInfoOption option;


    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.title_top_action_item, this);

        icon = findViewById(R.id.icon);
        optionText = findViewById(R.id.option);
        nextArrow = findViewById(R.id.next_arrow);
        actionSwitch = findViewById(R.id.action_switch);
        dividerLine = findViewById(R.id.divider_line);
        container = findViewById(R.id.container);
        rightTipsView = findViewById(R.id.right_tips);
        tipsView = findViewById(R.id.tips);
        actionCoverView = findViewById(R.id.action_cover);
        tagView = findViewById(R.id.tag);
        newTipsView = findViewById(R.id.new_tips);

        // The checks run in order and stop at the first failure with a toast, so an unbound device
        // reports binding before connection, and a lost connection is reported before a busy sync.
        actionCoverView.setOnClickListener(view -> {
            if(DeviceImpl.INSTANCE.getLatest() == null){
                ToastUtil.showToastRes(R.string.bind_device_to_use);
                return;
            }
            if(!ConnectManage.getInstance().isConnectedState()){
                ToastUtil.showToastRes(R.string.connect_device_first);
                return;
            }
            if(SyncWatchDataImpl.instance.isSyncBusy()){
                ToastUtil.showToast(getContext().getString(R.string.sync_tips, ""));
                return;
            }
            if(coverClickListener != null) {
                coverClickListener.onClick(view);
            }
        });
    }


    public void bindOption(DeviceInfoOption option){
        this.option = option;

        // An icon resource id wins over a drawable; a row with neither hides the icon view.
        if(option.getIconRes() != 0){
            icon.setVisibility(VISIBLE);
            icon.setImageResource(option.getIconRes());
        } else {
            if(option.getDrawable() != null) {
                icon.setVisibility(VISIBLE);
                icon.setImageDrawable(option.getDrawable());
            } else {
                icon.setVisibility(GONE);
                icon.setImageResource(option.getIconRes());
            }
        }

        // A string resource id above zero wins over the literal text; a row with neither, or with
        // empty text, hides the label.
        if(option.getOptionStrRes() > 0) {
            optionText.setText(option.getOptionStrRes());
        } else if(option.getOptionStr() != null && !option.getOptionStr().isEmpty()){
            optionText.setText(option.getOptionStr());
        } else {
            optionText.setVisibility(GONE);
        }

        setLineVisible(option.isShowLine());
        setBackgroundByModel(option.getShowModel());

        // Because OPTION_TYPE_NEXT is 0, an option whose type was never set shows the arrow; any
        // value other than OPTION_TYPE_ACTION or OPTION_TYPE_NEXT, OPTION_TYPE_NONE included,
        // hides both switch and arrow.
        if(option.getOptionType() == DeviceInfoOption.OPTION_TYPE_ACTION){
            actionSwitch.setVisibility(VISIBLE);
            nextArrow.setVisibility(GONE);
        } else if(option.getOptionType() == DeviceInfoOption.OPTION_TYPE_NEXT){
            actionSwitch.setVisibility(GONE);
            nextArrow.setVisibility(VISIBLE);
        } else {
            actionSwitch.setVisibility(GONE);
            nextArrow.setVisibility(GONE);
        }

        if(option.getRightTips() != null && !option.getRightTips().isEmpty()){
            rightTipsView.setVisibility(VISIBLE);
            rightTipsView.setText(option.getRightTips());
        } else {
            rightTipsView.setVisibility(GONE);
        }

        if(option.getTipsContent() != null && !option.getTipsContent().isEmpty()){
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(option.getTipsContent());
        } else {
            tipsView.setVisibility(GONE);
        }

        // A version row without a tag keeps the tag and right-tips views INVISIBLE rather than
        // GONE, so they still take space; with no right tip given, a placeholder version string is
        // set so the hidden view measures to that text's width.
        if(option.isShowTag()){
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
            if(option.isVersion()){
                tagView.setVisibility(INVISIBLE);
                if(rightTipsView.getVisibility() == GONE){
                    rightTipsView.setText("v1.00");
                    rightTipsView.setVisibility(INVISIBLE);
                }
            }
        }

        setNewTipsVisible(option.isShowNewTips() ? VISIBLE : GONE);
    }

    public void addActionCoverClickListener(OnClickListener listener){
        coverClickListener = listener;
    }

    public void setLineVisible(boolean visible){
        dividerLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateCoverVisibility(){
        // Shows the cover while the connection flag is false or a sync is running, so switch taps
        // reach the cover's checks instead of the switch.
        boolean needShow = !ConnectManage.getInstance().isConnected || SyncWatchDataImpl.instance.isSyncBusy();
        actionCoverView.setVisibility(needShow ? VISIBLE : GONE);
    }

    /**
     * MODEL_TOP, MODEL_CENTER and MODEL_SINGLE each get their own background; MODEL_BOTTOM and any
     * unknown value fall through to the bottom card drawable.
     */
    public void setBackgroundByModel(int modle){
        if(modle == DeviceInfoOption.MODEL_TOP) {
            container.setBackground(getResources().getDrawable(R.drawable.device_info_card_top_bg));
        } else if(modle == DeviceInfoOption.MODEL_CENTER) {
            container.setBackgroundColor(getResources().getColor(R.color.white));
        } else if(modle == DeviceInfoOption.MODEL_SINGLE){
            container.setBackground(getResources().getDrawable(R.drawable.device_info_card_single_bg));
        } else {
            container.setBackground(getResources().getDrawable(R.drawable.device_info_card_bottom_bg));
        }
    }

    public boolean getAction() {
        return actionSwitch.isChecked();
    }

    public void setAction(boolean action){
        actionSwitch.setChecked(action);
    }

    public void setActionCover(int visibility){
        actionCoverView.setVisibility(visibility);
    }

    /**
     * Only switch rows are affected: the cover is GONE while connected and VISIBLE otherwise, an
     * outcome set by the option type and connection flag alone.
     */
    public void setActionCover(boolean isShow){
        if(option != null && option.getOptionType() == DeviceInfoOption.OPTION_TYPE_ACTION) {
            actionCoverView.setVisibility(ConnectManage.getInstance().isConnected ? GONE : VISIBLE);
        }
    }

    /**
     * Replaces the constructor's cover handler, so after this call cover taps skip the bound,
     * connection and sync checks and coverClickListener is no longer called.
     */
    public void setActionCoverClickListener(OnClickListener listener){
        actionCoverView.setOnClickListener(listener);
    }

    public void setActionEnable(boolean isEnable){
        actionSwitch.setEnabled(isEnable);
        setActionCover(isEnable);
    }

    /**
     * Unlike bindOption, these setters always make their tip view visible, even for an empty
     * string.
     */
    public void setTips(String content){
        rightTipsView.setVisibility(VISIBLE);
        rightTipsView.setText(content);
    }

    public void setContentTips(String content){
        tipsView.setVisibility(VISIBLE);
        tipsView.setText(content);
    }

    public void setNewTipsVisible(int visibility){
        newTipsView.setVisibility(visibility);
    }

    public void setOnActionCheckListener(XSwitchButton.OnCheckedChangeListener listener) {
        actionSwitch.setOnCheckedChangeListener(listener);
    }
}
