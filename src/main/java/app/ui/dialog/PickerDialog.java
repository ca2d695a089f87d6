/*
 * Shows a bottom picker that works either as a one- or two-level option wheel or as a
 * year-month-day date wheel, and reports the choice to an ItemCallback. Every constructor sets up
 * the window, stores its data and then calls initPicker, which builds the wheel from those fields,
 * so anything it reads must be set before that call. The wheel's selection callbacks keep
 * selectedItem, selectedIndex and selectedSubItem current. In option mode, dismiss rebuilds the
 * wheel and show puts the stored indexes back onto it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.callback.ItemCallback;

import com.xj.inxfit.R;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerDialog<T> extends Dialog implements View.OnClickListener {
    public ItemCallback<T> listener;
    public List<T> items;
    public List<List<T>> subItems;
    public OptionsPickerView<T> optionsPicker;
    public TimePickerView timePicker;
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * In date mode this holds a Date cast to T; in option mode it is an element of items.
     */
    public T selectedItem;
    /**
     * Index into items of the current first-level choice; show restores it and confirm passes it
     * to removeAt.
     */
    public int selectedIndex;
    public int tipTextRes;
    public T selectedSubItem;
    public boolean dateMode;
    /**
     * Option-mode wheel settings, kept so dismiss can rebuild the wheel. It stays null in date
     * mode, where initPicker uses a local variable of the same name.
     */
    public PickerOptions builder;
    /**
     * Date range for the time wheel; when startDate is null, initPicker fills in both ends.
     */
    public Calendar startDate;
    public Calendar endDate;

    /**
     * 创建非日期选择对话框
     *
     * @param context Context
     * @param items   选项数据列表
     */
    public PickerDialog(Context context, List<T> items) {
        // items is assigned before initPicker because the option wheel is loaded from it.
        // selectedItem starts at the first element, so an empty list throws
        // IndexOutOfBoundsException.
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_option_picker);
        initWindow();
        this.items = items;
        initPicker();
        selectedItem = items.get(0);
    }

    /**
     * 创建选项对话框
     *
     * @param context   Context
     * @param items     一级选项的categorizedItems
     * @param subItems2 二级选项的categorizedItems
     */
    public PickerDialog(Context context, List<T> items, List<List<T>> subItems2) {
        // subItems must be set before initPicker so the wheel gets the second level, and
        // subItems2.get(0) needs at least one entry for the default sub choice.
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_option_picker);
        initWindow();
        this.items = items;
        this.subItems = subItems2;
        initPicker();
        selectedItem = items.get(0);
        selectedSubItem = subItems2.get(0).get(0);
    }

    /**
     * 创建提示文字非默认的选项对话框
     *
     * @param context        Context
     * @param items          选项数据列表
     * @param tipTextStringId 提示文字的string res id
     */
    public PickerDialog(Context context, List<T> items, int tipTextStringId) {
        // tipTextRes is set before initPicker, which installs the layout callback that reads it.
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_option_picker);
        initWindow();
        this.items = items;
        this.tipTextRes = tipTextStringId;
        initPicker();
        selectedItem = items.get(0);
    }

    /**
     * 创建日期选择对话框
     *
     * @param context Context
     * @param dateOnly 是否为日期选择模式
     */
    public PickerDialog(Context context, boolean dateOnly) {
        // dateMode must be set before initPicker, since it decides the wheel type. items is left
        // null, and the option-only methods return early on dateMode.
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_option_picker);
        initWindow();
        this.dateMode = dateOnly;
        initPicker();
        this.items = null;
    }

    /**
     * 创建带起止日期的的日期选择对话框
     *
     * @param context   Context
     * @param dateOnly  是否为日期选择模式
     * @param startDate 日期范围起始
     * @param endDate   日期范围终止
     */
    public PickerDialog(Context context, boolean dateOnly, Calendar startDate, Calendar endDate) {
        // The range is stored before initPicker so the wheel uses it. A null startDate falls back
        // to the default range and also replaces endDate.
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_option_picker);
        initWindow();
        this.dateMode = dateOnly;
        this.startDate = startDate;
        this.endDate = endDate;
        initPicker();
        this.items = null;
    }

    public final void initPicker() {
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        if (dateMode) {
            // The default range runs from the first of February one hundred years before the
            // current year up to the moment of the call, so a current year Y gives a start in year
            // Y - 100.
            if (startDate == null) {
                startDate = Calendar.getInstance();
                startDate.set(startDate.get(Calendar.YEAR) - 100, Calendar.FEBRUARY, 1);
                endDate = Calendar.getInstance();
            }
            Context context = getContext();
            OnTimeSelectListener onTimeSelectListener =
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The cast is unchecked, so in date mode the listener receives a Date
                            // whatever T is declared as.
                            selectedItem = (T) date;
                        }
                    };
            // 时间选择器配置
            PickerOptions builder = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
            builder.context = context;
            builder.timeSelectListener = onTimeSelectListener;
            builder.decorView = findViewById(R.id.option_picker_container);
            Calendar startDate = this.startDate;
            Calendar endDate = this.endDate;
            builder.startDate = startDate;
            builder.endDate = endDate;
            builder.textColorCenter = getContext().getResources().getColor(R.color.color_ffffff);
            builder.textColorOut = getContext().getResources().getColor(R.color.color_f6f6f6);
            CustomListener layoutListener =
                    new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                        }
                    };
            builder.layoutRes = R.layout.dialog_option_picker_datetime;
            builder.customListener = layoutListener;
            builder.textSizeContent = 18;

            builder.bgColor = getContext().getResources().getColor(R.color.color_4c8cff);
            // Shows the year, month and day columns and hides hours, minutes and seconds.
            builder.type = new boolean[]{true, true, true, false, false, false};
            builder.labelYear = "";
            builder.labelMonth = "";
            builder.labelDay = "";
            builder.labelHours = "";
            builder.labelMinutes = "";
            builder.labelSeconds = "";
            builder.lineSpacingMultiplier = 1.8f;
            builder.xOffsetYear = 0;
            builder.xOffsetMonth = 0;
            builder.xOffsetDay = 0;
            builder.xOffsetHours = 40;
            builder.xOffsetMinutes = 0;
            builder.xOffsetSeconds = -40;
            builder.centerLabel = false;
            builder.dialog = false;
            builder.restoreItem = false;
            timePicker = new TimePickerView(builder);
            timePicker.show();
        } else {
            builder = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
            builder.context = getContext();
            builder.optionsSelectListener =
                            new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int x, int y, int z, View v) {
                                    // x indexes items and y indexes subItems.get(x); z goes unused
                                    // because only two levels are loaded.
                                    selectedItem = items.get(x);
                                    selectedIndex = x;
                                    if (subItems != null) selectedSubItem = subItems.get(x).get(y);
                                }
                            };
            builder.decorView = findViewById(R.id.option_picker_container);
            builder.layoutRes = R.layout.dialog_option_layout_confirm;
            builder.customListener =
                    new CustomListener() {
                        @Override
                        public void customLayout(View p1) {
                            // Only a positive resource id replaces the tip text, so the other
                            // constructors leave the layout text as it is.
                            if (tipTextRes > 0)
                                ((TextView) p1.findViewById(R.id.option_tip)).setText(tipTextRes);
                        }
                    };
            builder.cyclic1 = false;
            builder.cyclic2 = false;
            builder.cyclic3 = false;
            builder.textSizeContent = 18;
            builder.lineSpacingMultiplier = 1.8f;
            builder.bgColor = getContext().getResources().getColor(R.color.color_4c8cff);
            builder.dialog = false;
            builder.textColorCenter = getContext().getResources().getColor(R.color.color_ffffff);
            builder.textColorOut = getContext().getResources().getColor(R.color.color_f6f6f6);
            builder.restoreItem = false;
            builder.label1 = "";
            builder.label2 = "";
            builder.label3 = "";
            optionsPicker = new OptionsPickerView<>(builder);
            if (subItems != null) optionsPicker.setPicker(items, subItems, null);
            else optionsPicker.setPicker(items, null, null);
            optionsPicker.show();
        }
    }

    public final void initWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.y = 0;
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(null);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置默认选项
     *
     * @param index 默认选项的索引，为0表示无默认选项
     */
    public void setSelectedOption(int index) {
        // Ignored in date mode. Index 0 is skipped because the wheel already starts there,
        // negative values are skipped too, and an index past the end of items throws. Otherwise
        // option1 is set and refresh redraws the wheel.
        if (dateMode) return;
        if (index > 0) {
            selectedIndex = index;
            selectedItem = items.get(index);
            optionsPicker.options.option1 = index;
            optionsPicker.refresh();
        }
    }

    /**
     * 设置默认选项
     *
     * @param firstIndex  一级选项默认选项的索引，0表示无默认选项
     * @param secondIndex 二级选项默认选项的索引，0表示无默认选项
     */
    public void setSelectedOptions(int firstIndex, int secondIndex) {
        if (dateMode) return;
        if (firstIndex > 0) {
            selectedIndex = firstIndex;
            selectedItem = items.get(firstIndex);
            // secondIndex is used as given, so it must be valid in subItems.get(firstIndex), and
            // subItems must not be null. When firstIndex is 0, the whole call does nothing.
            selectedSubItem = subItems.get(firstIndex).get(secondIndex);
            PickerOptions config = optionsPicker.options;
            config.option1 = firstIndex;
            config.option2 = secondIndex;
            optionsPicker.refresh();
        }
    }

    @Override
    public void dismiss() {
        // In option mode, every dismiss rebuilds the wheel from builder with the same data. The
        // next show then puts the stored selection back onto that fresh wheel, while date mode
        // keeps its wheel.
        if (!dateMode) {
            optionsPicker = new OptionsPickerView<>(builder);
            if (subItems != null) optionsPicker.setPicker(items, subItems, null);
            else optionsPicker.setPicker(items, null, null);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // Date mode skips this block; its wheel was already shown once in initPicker.
        if (!dateMode && optionsPicker != null) {
            // Both the first-level index and the second-level position are restored here.
            optionsPicker.options.option1 = selectedIndex;
            if (subItems != null) {
                List<T> subs = subItems.get(selectedIndex);
                // If selectedSubItem is not in this sub list, indexOf gives -1 and max turns it
                // into 0, so the first sub item becomes the selection.
                optionsPicker.options.option2 = Math.max(0, subs.indexOf(selectedSubItem));
                selectedSubItem = subs.get(optionsPicker.options.option2);
            }
            optionsPicker.refresh();
            optionsPicker.show();
        }
        super.show();
    }

    /**
     * 设置默认日期
     *
     * @param date 默认日期时间
     */
    public void setDate(Date date) {
        // Does nothing outside date mode. The date goes into both the wheel options and the
        // visible wheel, and becomes selectedItem, so confirming without scrolling returns it.
        if (!dateMode) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerView picker = timePicker;
        picker.options.date = calendar;
        picker.setDate(calendar);
        selectedItem = (T) date;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, neither button does anything, not even closing the dialog.
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            listener.clear();
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // Confirm passes the chosen item, then its index, and for two-level data also the item
            // and sub item pair, before closing; in date mode selectedIndex stays 0.
            listener.add(selectedItem);
            listener.removeAt(selectedIndex);
            if (subItems != null) listener.move(selectedItem, selectedSubItem);
            dismiss();
        }
    }

    public void setOnDialogListener(ItemCallback<T> listener) {
        this.listener = listener;
    }
}
