/*
 * Runs a five-step profile wizard, nickname, gender, birthday, height and weight, and shows one
 * section at a time. Intent extras choose the mode: extra_visitor sets isVisitor, extra_edit loads
 * the current user so every default comes from that record, and authorize_info prefills the
 * nickname and avatar. initView creates personInfo, the views and the embedded pickers and writes
 * each default into personInfo; initData uses those objects, so it must run after initView.
 * onClick advances step and calls refreshStep until the last step submits personInfo through the
 * presenter, which answers through onCountdownFinish.
 */
package com.xj.inxfit.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xj.inxfit.R;
import com.xj.greendao.table.User;
import com.xj.inxfit.base.view.BaseActivityWithPresenter;
import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.login.mvp.model.AuthorizeInfoBean;
import com.xj.inxfit.login.mvp.model.PersonInfo;
import com.xj.inxfit.widget.CircleImage;
import com.xj.inxfit.widget.TitleBar;

import app.common.DateUtils;
import app.common.ImagePicker;
import app.common.ToastUtil;
import login.ui.listener.PersonalInfoBirthdayListener;
import login.ui.listener.PersonalInfoCancelListener;
import login.ui.listener.PersonalInfoEmptyListener;
import login.ui.listener.PersonalInfoHeightListener;
import login.ui.listener.PersonalInfoTitleListener;
import login.ui.listener.PersonalInfoWeightListener;
import app.device.ble.PersonalInfoPresenter;
import app.login.view.EmailCodeView;
import com.xj.inxfit.utils.AppUtils;
import com.bumptech.glide.Glide;
import kotlin.jvm.functions.Function0;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalInfoSettingActivity extends BaseActivityWithPresenter<PersonalInfoPresenter, EmailCodeView> implements EmailCodeView,View.OnClickListener{

    public EditText etNickname;
    public LinearLayout layoutNickname;

    public LinearLayout layoutGender;
    public ImageView imageMale;
    public ImageView imageFemale;

    public LinearLayout layoutBirthday;

    public LinearLayout layoutHeight;

    public LinearLayout layoutWeight;

    public Button nextButton;

    public View progressDone;
    public View progressRest;

    public TitleBar titleBar;

    /**
     * Created in initView and filled in as the user moves through the steps; the same object goes
     * to submitPersonInfo at the last step.
     */
    public PersonInfo personInfo;

    /**
     * Set only when the intent carries authorize_info, and used only to prefill the nickname and
     * avatar.
     */
    public AuthorizeInfoBean authorizeInfo;

    /**
     * Current wizard step from 0 to 4: 0 nickname, 1 gender, 2 birthday, 3 height, 4 weight,
     * matching refreshStep. The next button raises it, and both back paths lower it.
     */
    public int step;

    /**
     * Read from extra_visitor and passed on to submitPersonInfo and TargetSettingActivity.
     */
    public boolean isVisitor;

    public CircleImage avatarImage;

    /**
     * Created in initData; its callback stores the picked path in personInfo.avatar.
     */
    public ImagePicker avatarPicker;

    /**
     * The current user when opened from Mine, whose profile the screen starts from; null on first
     * run.
     */
    public User user;


    /**
     * Opens the wizard without extra_edit, so user stays null and the built-in defaults apply.
     */
    public static void start(Context context,boolean visitor){
        Intent starter = new Intent(context, PersonalInfoSettingActivity.class);
        starter.putExtra("extra_visitor",visitor);
        context.startActivity(starter);
    }

    /**
     * The Mine header's profile entry: this screen, filled from the current user, for a logged-in
     * user or a visitor. Saving goes back to Mine.
     */
    public static void startUserInfoActivity(Context context, User user) {
        Intent starter = new Intent(context, PersonalInfoSettingActivity.class);
        // The visitor flag comes from UserImpl.isSpecialUser and not from a parameter. The user
        // record does not go into the intent; initView fetches the current user again because
        // extra_edit is true.
        starter.putExtra("extra_visitor", UserImpl.isSpecialUser());
        starter.putExtra("extra_edit", true);
        context.startActivity(starter);
    }

    /**
     * Same as start, but also carries the third-party profile in a Bundle as a Serializable, which
     * requires AuthorizeInfoBean to implement Serializable.
     */
    public static void startWithAuthorize(Context context, boolean visitor, AuthorizeInfoBean authorizeInfo){
        Intent starter = new Intent(context, PersonalInfoSettingActivity.class);
        starter.putExtra("extra_visitor",visitor);
        Bundle bundle = new Bundle();
        bundle.putSerializable("authorize_info",authorizeInfo);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_person_info;
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void showEmailError(String msg) {

    }

    /**
     * Email-code callback from the presenter. Opened from Mine it goes back there; otherwise it
     * moves on to the target-setting screen and carries the visitor flag along.
     */
    @Override
    public void onCountdownFinish() {
        if (user != null) {
            finish();
            return;
        }
        TargetSettingActivity.launch(this,false, true,isVisitor);
    }

    /**
     * Supplies the factory the base class uses to build the presenter, with this activity passed
     * in as its view.
     */
    @Override
    public Function0<PersonalInfoPresenter> createPresenter() {
        return new Function0<PersonalInfoPresenter>() {

            @Override
            public PersonalInfoPresenter invoke() {
                return new PersonalInfoPresenter(PersonalInfoSettingActivity.this);
            }
        };
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.common_title);
        isVisitor = getIntent().getBooleanExtra("extra_visitor",false);

        // The back arrow stays hidden at step 0; refreshStep shows it again from step 1 on.
        titleBar.setBackImageViewVisiable(View.INVISIBLE);

        avatarImage = findViewById(R.id.image_avatar);

        // personInfo must exist before the sections below, because each of them writes its default
        // into it.
        personInfo = new PersonInfo();
        // Only startUserInfoActivity sets extra_edit; in that case the current user record drives
        // every default below.
        user = getIntent().getBooleanExtra("extra_edit", false) ? UserImpl.getCurrentUser() : null;
        if (user != null) {
            personInfo.avatar = user.avatar;
            personInfo.email = user.email;
        }

        // Only startWithAuthorize supplies "authorize_info". Otherwise authorizeInfo stays null
        // and nothing is prefilled from it.
        if (getIntent().getExtras()!=null){
            Serializable authorizeInfo = getIntent().getExtras().getSerializable("authorize_info");
            if (authorizeInfo != null){
                this.authorizeInfo = (AuthorizeInfoBean) authorizeInfo;
            }
        }

        progressRest = findViewById(R.id.view_progress_rest);
        progressDone = findViewById(R.id.view_progress_done);

        nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        // 输入昵称
        {
            layoutNickname = findViewById(R.id.layout_input_nickname);
            etNickname = findViewById(R.id.et_nickname);
            // When both an authorize profile and a user are present, the user block runs second,
            // so its name and avatar win.
            if (authorizeInfo != null) {
                etNickname.setText(authorizeInfo.getNickName());
                // Only the image view shows the authorize avatar; personInfo.avatar stays
                // unchanged until the picker returns a path.
                Glide.with(this).load(authorizeInfo.getAvatar()).placeholder(R.mipmap.ic_avatar_placeholder).into(avatarImage);
            }
            if (user != null) {
                etNickname.setText(user.name);
                Glide.with(this).load(user.avatar).placeholder(R.mipmap.ic_avatar_placeholder).into(avatarImage);
            }
        }

        // 选择性别
        {
            layoutGender = findViewById(R.id.layout_gender);
            imageMale = findViewById(R.id.image_male);
            imageFemale = findViewById(R.id.image_female);

            imageMale.setOnClickListener(this);
            imageFemale.setOnClickListener(this);
        }

        // 选择生日
        {
            layoutBirthday = findViewById(R.id.layout_birthday);

            // The default birthday is 25 years before today, or the user's from Mine, and it is
            // also the wheel's initial date.
            Calendar twentyYearAgoDate = Calendar.getInstance();
            twentyYearAgoDate.add(Calendar.YEAR,-25);
            // When editing, the stored birthday string replaces the computed date entirely, so
            // personInfo.birthday becomes that date reformatted.
            if (user != null) twentyYearAgoDate.setTime(DateUtils.stringToDate(user.birthday));
            personInfo.birthday = DateUtils.formatDate(twentyYearAgoDate.getTime());
            //生成动态时间
            Calendar startDate = Calendar.getInstance();
            // The wheel runs from 1 February of the year 100 years back to 31 December of the year
            // 10 years back. A current year Y gives Y-100 to Y-10, so the 25-year default always
            // falls inside this range.
            startDate.set(startDate.get(Calendar.YEAR) - 100, Calendar.FEBRUARY, 1);

            Calendar endDate = Calendar.getInstance();
            endDate.set(endDate.get(Calendar.YEAR) - 10, Calendar.DECEMBER, 31);

            // In the pickerview library, type 2 is the time picker and type 1, used below, is the
            // options picker.
            PickerOptions config = new PickerOptions(2);
            config.context = this;
            config.timeSelectListener = new PersonalInfoBirthdayListener(this);
            config.date = twentyYearAgoDate;
            config.startDate = startDate;
            config.endDate = endDate;
            config.cyclic = false;
            config.textColorCenter = PersonalInfoSettingActivity.this.getResources().getColor(R.color.color_ffffff);
            config.dividerColor = PersonalInfoSettingActivity.this.getResources().getColor(R.color.color_div);
            config.layoutRes = R.layout.layout_my_pickerview;
            config.customListener = new PersonalInfoCancelListener(PersonalInfoSettingActivity.this);
            config.decorView = (ViewGroup) this.findViewById(R.id.root_layout);
            config.textSizeContent = 24;// 设置item字体大小
            config.bgColor = PersonalInfoSettingActivity.this.getResources().getColor(2131099705);
            // Only the year, month and day columns show. The empty labels leave no unit text after
            // the numbers.
            config.type = new boolean[]{true, true, true, false, false, false};
            config.labelYear = "";
            config.labelMonth = "";
            config.labelDay = "";
            config.labelHours = "";
            config.labelMinutes = "";
            config.labelSeconds = "";
            config.lineSpacingMultiplier = 1.8f;
            config.xOffsetYear = 0;
            config.xOffsetMonth = 0;
            config.xOffsetDay = 0;
            config.maxAngle = 40;
            config.centerAngle = 0;// 中心偏移角度
            config.minAngle = -40;
            // With dialog off and decorView set, the wheel is placed inside root_layout rather
            // than in a popup, and show attaches it right away.
            config.dialog = false;
            config.centerLabel = false;
            TimePickerView datePickerView = new TimePickerView(config);
            datePickerView.show();
        }

        // 选择身高
        {
            layoutHeight = findViewById(R.id.layout_height);

            List<Integer> oneList = new ArrayList<Integer>(1);
            // Index i minus 60 holds i centimetres, so the list has 161 entries from 60 to 220.
            for (int i = 60; i <= 220; i++) {
                oneList.add(i);
            }
            personInfo.heightUnit = getResources().getString(R.string.centimeter);
            // 设置默认高度为175cm
            personInfo.height = user != null ? user.height : oneList.get(115);

            PickerOptions oneConfig = new PickerOptions(1);

            oneConfig.context = this;
            // The listener gets the same list, so a picked index maps back through it to a
            // centimetre value.
            oneConfig.optionsSelectListener = new PersonalInfoHeightListener(this,oneList);
            oneConfig.layoutRes = 2131558639;
            oneConfig.customListener = new PersonalInfoTitleListener(this);
            // Turns the height back into a wheel index: 175 gives 115, and 175.9 truncates to the
            // same 115. The height has to lie within 60 to 220 for the index to point into
            // oneList.
            oneConfig.option1 = (int) personInfo.height - 60;
            oneConfig.decorView = (ViewGroup) this.findViewById(R.id.layout_swipe);
            oneConfig.bgColor = R.color.transparent;
            oneConfig.cyclic1 = true;
            oneConfig.cyclic2 = true;
            oneConfig.cyclic3 = true;
            oneConfig.textSizeContent = 24;// 设置item字体大小
            oneConfig.lineSpacingMultiplier = 1.8f;
            oneConfig.label1 = getResources().getString(R.string.centimeter);
            oneConfig.label2 = getResources().getString(R.string.centimeter);
            oneConfig.label3 = getResources().getString(R.string.centimeter);
            // This second bgColor assignment replaces the R.color.transparent value set above,
            // because the last write wins.
            oneConfig.bgColor = this.getResources().getColor(2131099705);
            oneConfig.centerLabel = false;
            oneConfig.textColorCenter = this.getResources().getColor(R.color.color_ffffff);
            oneConfig.dividerColor = this.getResources().getColor(R.color.color_div);
            oneConfig.cyclic = false;
            OptionsPickerView<Integer> oneOptions = new OptionsPickerView<>(oneConfig);
            // Only the first column is filled; the null lists leave the second and third columns
            // empty.
            oneOptions.setPicker(oneList, null, null);
            oneOptions.show();
        }

        // 选择体重
        {
            layoutWeight = findViewById(R.id.layout_weight);

            List<Integer> oneList = new ArrayList<Integer>(1);
            // Index i minus 20 holds i kilograms, so the list has 181 entries from 20 to 200.
            for (int i = 20; i <= 200; i++) {
                oneList.add(i);
            }

            personInfo.weightUnit = getResources().getString(R.string.kilograms);
            // 设置默认体重为60kg
            personInfo.weight = user != null ? user.weight : oneList.get(40);

            PickerOptions oneConfig = new PickerOptions(1);

            oneConfig.context = this;
            oneConfig.optionsSelectListener = new PersonalInfoWeightListener(this,oneList);
            oneConfig.layoutRes = 2131558639;
            oneConfig.customListener = new PersonalInfoEmptyListener(this);
            // A weight of 60 gives index 40. The weight has to lie within 20 to 200 for the index
            // to point into the list.
            oneConfig.option1 = (int) personInfo.weight - 20;
            oneConfig.decorView = (ViewGroup) this.findViewById(2131362941);
            oneConfig.bgColor = R.color.transparent;
            oneConfig.cyclic1 = true;
            oneConfig.cyclic2 = true;
            oneConfig.cyclic3 = true;
            oneConfig.textSizeContent = 24;// 设置item字体大小
            oneConfig.lineSpacingMultiplier = 1.8f;
            oneConfig.label1 = getResources().getString(R.string.kilograms);
            oneConfig.label2 = getResources().getString(R.string.kilograms);
            oneConfig.label3 = getResources().getString(R.string.kilograms);
            oneConfig.bgColor = this.getResources().getColor(2131099705);
            oneConfig.centerLabel = false;
            oneConfig.textColorCenter = this.getResources().getColor(R.color.color_ffffff);
            oneConfig.dividerColor = this.getResources().getColor(R.color.color_div);
            oneConfig.cyclic = false;
            OptionsPickerView<Integer> oneOptions = new OptionsPickerView<>(oneConfig);
            oneOptions.setPicker(oneList, null, null);
            oneOptions.show();
        }
    }

    @Override
    public void initData() {
        // Male is preselected on first run, matching the gender 1 set by the male button in
        // onClick.
        personInfo.gender = user != null ? user.sex : 1;
        // Selection follows the gender value directly, so an edited user whose sex is neither 0
        // nor 1 shows neither button selected.
        imageMale.setSelected(personInfo.gender == 1);
        imageFemale.setSelected(personInfo.gender == 0);

        // The back arrow steps down the same way as the system back key, but only the arrow
        // finishes the screen at step 0.
        titleBar.setBackImageClickListener(new TitleBar.BackClickListener() {
            @Override
            public void onClick() {
                if (step > 0){
                    step--;
                    refreshStep();
                }else{
                    finish();
                }
            }
        });

        avatarPicker = new ImagePicker(this, avatarImage);
        avatarPicker.callback = new ImagePicker.PickCallback() {
            @Override
            public void onPicked(String path) {
                personInfo.avatar = path;
            }
        };
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so at step 0 a system back press does nothing and the screen stays
        // open.
        if (step > 0){
            step--;
            refreshStep();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_next) {
            // The nickname is checked and copied only when leaving step 0. An empty field shows a
            // toast and keeps the user on the same step.
            if (step == 0) {
                if (TextUtils.isEmpty(etNickname.getText().toString())) {
                    ToastUtil.showToastRes(R.string.toast_please_input_nickname);
                    return;
                }
                personInfo.nickName = etNickname.getText().toString();
            }
            // Steps 0..3 advance. Step 4 submits, passing true as the second argument on first run
            // (false from Mine) plus the visitor flag.
            if (step < 4) {
                step++;
                refreshStep();
            } else {
                getPresenter().submitPersonInfo(personInfo,user == null,isVisitor);
            }
        } else if (id == R.id.image_male) {
            imageMale.setSelected(true);
            imageFemale.setSelected(false);
            personInfo.gender = 1;
        } else if (id == R.id.image_female) {
            imageMale.setSelected(false);
            imageFemale.setSelected(true);
            personInfo.gender = 0;
        } else if (id == R.id.image_avatar){
            avatarPicker.showDialog();
            // The 1.5 dp border is set on every tap, before any image has been picked.
            avatarImage.setBorderWidth(AppUtils.dp2px(1.5f));
        }
    }

    /**
     * Redraws the progress bar and shows only the section for the current step, hiding the back
     * arrow at step 0 alone.
     */
    public final void refreshStep() {
        LinearLayout.LayoutParams progressDoneParams = (LinearLayout.LayoutParams) progressDone.getLayoutParams();
        LinearLayout.LayoutParams progressRestParams = (LinearLayout.LayoutParams) progressRest.getLayoutParams();

        // The weights split the bar into five parts: done gets step + 1 and rest gets 4 - step.
        // Step 2 gives 3 to 2, and step 4 gives 5 to 0, so the bar is full.
        LinearLayout.LayoutParams progressDoneNewParams = new LinearLayout.LayoutParams(progressDoneParams.width, progressDoneParams.height, step + 1);
        LinearLayout.LayoutParams progressRestNewParams = new LinearLayout.LayoutParams(progressRestParams.width, progressRestParams.height, 5 - (step + 1));

        progressDone.setLayoutParams(progressDoneNewParams);
        progressRest.setLayoutParams(progressRestNewParams);

        if (step == 0) {
            titleBar.setBackImageViewVisiable(View.INVISIBLE);
            layoutNickname.setVisibility(View.VISIBLE);
            layoutBirthday.setVisibility(View.GONE);
            layoutHeight.setVisibility(View.GONE);
            layoutWeight.setVisibility(View.GONE);
            layoutGender.setVisibility(View.GONE);
        } else if (step == 1) {
            titleBar.setBackImageViewVisiable(View.VISIBLE);
            layoutNickname.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
            layoutHeight.setVisibility(View.GONE);
            layoutWeight.setVisibility(View.GONE);
            layoutGender.setVisibility(View.VISIBLE);
        } else if (step == 2) {
            titleBar.setBackImageViewVisiable(View.VISIBLE);
            layoutNickname.setVisibility(View.GONE);
            layoutGender.setVisibility(View.GONE);
            layoutHeight.setVisibility(View.GONE);
            layoutWeight.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.VISIBLE);
        } else if (step == 3){
            titleBar.setBackImageViewVisiable(View.VISIBLE);
            layoutNickname.setVisibility(View.GONE);
            layoutGender.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
            layoutWeight.setVisibility(View.GONE);
            layoutHeight.setVisibility(View.VISIBLE);
        } else {
            titleBar.setBackImageViewVisiable(View.VISIBLE);
            layoutNickname.setVisibility(View.GONE);
            layoutGender.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
            layoutHeight.setVisibility(View.GONE);
            layoutWeight.setVisibility(View.VISIBLE);
        }
    }
}
