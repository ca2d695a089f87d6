/*
 * Runs a three-step forgotten-password flow in one screen: step 0 takes an email and a
 * verification code, step 1 takes the new password twice, and step 2 shows a back-to-login button.
 * stepIndex picks which of the three layouts updateStepView shows, and the title-bar back arrow
 * steps it down. Each button validates its inputs locally, then sends a LoginApi request through
 * LoginRepository and hands the result to an observer built from the ResetPwPresenter. resendTimer
 * throttles code requests, and exitTimer returns to login after five seconds. onAuthorizeStart
 * sends a signed-in user to the first screen whose profile data is still missing.
 */
package com.xj.inxfit.login.ui;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import com.xj.greendao.table.User;
import com.xj.inxfit.R;
import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.base.view.BaseActivityWithPresenter;
import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.home.ui.MainActivity;
import com.xj.inxfit.login.mvp.model.AuthorizeInfoBean;
import com.xj.inxfit.widget.TitleBar;

import app.net.http.RetrofitManager;
import app.login.api.LoginApi;
import app.login.api.LoginRepository;
import app.device.ble.LoginPresenter;
import app.device.ble.ResetPwCodeObserver;
import app.device.ble.ResetPwPresenter;
import app.device.ble.SendCodeObserver;
import app.device.ble.CheckAccountObserver;
import app.login.view.AuthorizeView;
import app.login.view.ProfileView;
import app.common.InputValidator;
import app.common.Md5Util;
import app.common.ToastUtil;
import app.rx.RxSchedulers;

/**
 * <pre>
 *     desc   : 重置密码 页面
 * </pre>
 */
public class ResetPwActivity extends BaseActivityWithPresenter<ResetPwPresenter, ProfileView> implements View.OnClickListener, ProfileView, AuthorizeView {

    public EditText emailInput;
    public EditText codeInput;

    public TextView sendCodeView;
    public EditText newPwdInput;
    public EditText confirmPwdInput;
    public CountDownTimer resendTimer, exitTimer;
    public Button backBtn;
    // 步骤
    public int stepIndex = 0;
    public TitleBar titleBar;
    public LinearLayout firstStepLayout, secondStepLayout, thirdStepLayout;

    /**
     * Builds a LoginPresenter with this activity, but keeps no reference to it in a field.
     */
    public ResetPwActivity() {
        new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pw;
    }

    @Override
    public void initData() {
        // The listeners reference resendTimer and exitTimer, which are created further down in
        // this method; that is fine because the listeners only run later, on a click.
        sendCodeView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        titleBar.setBackImageClickListener(new TitleBar.BackClickListener() {
            @Override
            public void onClick() {
                // Going back from step 1 or 2 cancels exitTimer, so a pending return to login
                // cannot fire while the user is on an earlier step. From step 0 the screen closes.
                if (stepIndex > 0) {
                    stepIndex = stepIndex - 1;
                    updateStepView();
                    exitTimer.cancel();
                } else {
                    finish();
                }
            }
        });
        // Counts down 60 s in 1 s ticks and keeps the send button unclickable until onFinish. For
        // example, millisUntilFinished = 45000 is shown as "45s".
        resendTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Null checks guard against a tick arriving when sendCodeView is not set.
                if (sendCodeView != null) {
                    sendCodeView.setClickable(false);
                    sendCodeView.setText(String.format("%1$ds", ((millisUntilFinished / 1000))));
                }
            }

            @Override
            public void onFinish() {
                if (sendCodeView != null) {
                    sendCodeView.setClickable(true);
                    sendCodeView.setText(getResources().getString(R.string.app_send_code_again));
                }
            }
        };
        // Counts down 5 s and writes the remaining whole seconds into the back_login format string
        // on backBtn. When it finishes, it opens login and closes this screen, just as a click on
        // backBtn does.
        exitTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                backBtn.setText(String.format(getString(R.string.back_login), "" + (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                LoginActivity.Companion.launchLogin(ResetPwActivity.this);
                finishView();
            }
        };
    }

    /**
     * Plain launch with no extras or flags; SplashActivity's logout dialog uses it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ResetPwActivity.class);
        context.startActivity(starter);
    }

    /**
     * Binds the views and click listeners that initData and onClick then use, so it has to run
     * before them.
     */
    @Override
    public void initView() {
        firstStepLayout = findViewById(R.id.first_step_layout);
        findViewById(R.id.first_step_btn).setOnClickListener(this);
        secondStepLayout = findViewById(R.id.second_step_layout);
        findViewById(R.id.reset_pw_btn).setOnClickListener(this);
        thirdStepLayout = findViewById(R.id.third_step_layout);
        backBtn = findViewById(R.id.back_login_btn);
        backBtn.setOnClickListener(this);
        // 查找控件
        emailInput = findViewById(R.id.email_edit);
        codeInput = findViewById(R.id.code_edit);
        newPwdInput = findViewById(R.id.new_pw_edit);
        confirmPwdInput = findViewById(R.id.confirm_pw_edit);
        sendCodeView = findViewById(R.id.send_code_btn);
        titleBar = findViewById(R.id.title_bar);
        //空格过滤器
        InputFilter noSpaceFilter = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ")) return "";
            return null;
        };
        //表情过滤器
        InputFilter emojiFilter = (source, start, end, dest, dstart, dend) -> {
            if (InputValidator.containsEmoji(source.toString())) return "";
            return null;
        };
        //字符过滤器
        InputFilter charFilter = (source, start, end, dest, dstart, dend) -> {
            if (InputValidator.containsSpecialChar(source.toString())) return "";
            return null;
        };
        //长度限制过滤器
        InputFilter lengthFilter = new InputFilter.LengthFilter(16);
        newPwdInput.setFilters(new InputFilter[]{noSpaceFilter, emojiFilter, charFilter, lengthFilter});
    }

    @Override
    public Function0 createPresenter() {
        return new Function0() {
            @Override
            public Object invoke() {
                return new ResetPwPresenter(ResetPwActivity.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.send_code_btn: {
                // 发送验证码
                String email = emailInput.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToast(getString(R.string.input_email));
                    return;
                }
                if (!InputValidator.isEmail(email)) {
                    ToastUtil.showToast(getString(R.string.email_type));
                    return;
                }
                // The countdown starts before the request is made, so the button stays locked for
                // 60 s whatever the response.
                resendTimer.start();
                ResetPwPresenter presenter = getPresenter();
                if (email.length() == 0) {
                    ToastUtil.showToast(presenter.view.getMContext().getString(R.string.input_email));
                } else {
                    // The purpose string "FORGET_PASSWORD" matches the one used by verifyEmailCode
                    // in the first-step branch.
                    LoginRepository.INSTANCE.getEmailCode("FORGET_PASSWORD", email)
                            .subscribe(new ResetPwCodeObserver(presenter, presenter.view.getMContext(), true));
                }
                break;
            }
            case R.id.reset_pw_btn: {
                // 重置密码
                String newPw = newPwdInput.getText().toString();
                String confirmPw = confirmPwdInput.getText().toString();
                if (TextUtils.isEmpty(newPw)) {
                    ToastUtil.showToastRes(R.string.pls_input_new_pwd);
                    return;
                }
                String email = emailInput.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToastRes(R.string.input_email);
                    return;
                }
                if (!InputValidator.isEmail(email)) {
                    ToastUtil.showToast(getString(R.string.email_type));
                    return;
                }
                if (TextUtils.isEmpty(confirmPw)) {
                    ToastUtil.showToastRes(R.string.input_confirm_pwd);
                    return;
                }
                if (!InputValidator.isValidPassword(newPw) || !InputValidator.isValidPassword(confirmPw)) {
                    ToastUtil.showToastRes(R.string.pwd_type);
                    return;
                }
                if (!newPw.equals(confirmPw)) {
                    ToastUtil.showToastRes(R.string.pwd_different);
                    return;
                }
                ResetPwPresenter presenter = getPresenter();
                RetrofitManager manager = LoginRepository.INSTANCE;
                String code = presenter.getAccount();
                // Only the MD5 hash of the new password is sent. The third argument comes from
                // presenter.getAccount(), while SendCodeObserver still receives the email and the
                // plain password.
                Observable<HttpModel<Object>> request = ((LoginApi) manager.retrofitService).resetPassword(email, Md5Util.md5(newPw), code);
                RxSchedulers.applySchedulers(request)
                        .subscribe(new SendCodeObserver(presenter, email, newPw, presenter.view.getMContext(), true));
                break;
            }
            // Cancels the pending exit countdown so that its onFinish does not launch login a
            // second time after this manual return.
            case R.id.back_login_btn:
                LoginActivity.Companion.launchLogin(this);
                if (exitTimer != null) {
                    exitTimer.cancel();
                }
                finishView();
                break;
            case R.id.first_step_btn: {
                // 校验验证码
                String email1 = emailInput.getText().toString();
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(email1)) {
                    ToastUtil.showToastRes(R.string.input_email);
                    return;
                }
                if (!InputValidator.isEmail(email1)) {
                    ToastUtil.showToast(getString(R.string.email_type));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastRes(R.string.code_is_empty);
                    return;
                }
                ResetPwPresenter presenter = getPresenter();
                RetrofitManager manager = LoginRepository.INSTANCE;
                Observable<HttpModel<Object>> request = ((LoginApi) manager.retrofitService).verifyEmailCode(email1, "FORGET_PASSWORD", code);
                RxSchedulers.applySchedulers(request)
                        .subscribe(new CheckAccountObserver(presenter, code, presenter.view.getMContext(), true));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Exactly one layout is visible after each call.
     */
    public final void updateStepView() {
        if (stepIndex == 1) {
            secondStepLayout.setVisibility(View.VISIBLE);
            thirdStepLayout.setVisibility(View.GONE);
            firstStepLayout.setVisibility(View.GONE);
        } else if (stepIndex == 2) {
            secondStepLayout.setVisibility(View.GONE);
            thirdStepLayout.setVisibility(View.VISIBLE);
            firstStepLayout.setVisibility(View.GONE);
        } else {
            secondStepLayout.setVisibility(View.GONE);
            firstStepLayout.setVisibility(View.VISIBLE);
            thirdStepLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both timers so that no tick or finish touches views or starts activities after
        // destruction; any exception from cancel is swallowed.
        try {
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            if (exitTimer != null) {
                exitTimer.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showAuthorizeInfo(AuthorizeInfoBean authorizeInfoBean, String loginSource) {

    }

    @Override
    public void setAuthorizing(boolean isAuthorizing) {

    }

    @Override
    public void onAuthorizeStart() {
        // Routing: with no user or weight ≤ 0 it goes to personal info setup; with weight > 0 but
        // stepsTarget ≤ 0 it goes to target setting; only when both are > 0 does it open
        // MainActivity.
        User currentUser = UserImpl.getCurrentUser();
        if (currentUser != null) {
            if (currentUser.weight > 0) {
                if (currentUser.stepsTarget > 0) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    TargetSettingActivity.launch(this, false, true, false);
                    finishView();
                }
            } else {
                PersonalInfoSettingActivity.start(this, false);
                finishView();
            }
        } else {
            PersonalInfoSettingActivity.start(this, false);
            finishView();
        }
    }

    @Override
    public void showAuthorizeError(String msg) {

    }

    @Override
    public void onAuthorizeFailed(String error) {
        // Only hides the loading indicator; no message is shown.
        dismissLoading();
    }

    @Override
    public Context getMContext() {
        return this;
    }
}
