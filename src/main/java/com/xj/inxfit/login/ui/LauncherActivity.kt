/*
 * Decides which screen the app opens on, based on the stored login token, the current user's
 * profile and whether the privacy terms were accepted. initView either finishes at once, routes at
 * once, or plays a Lottie animation and routes later through mHandler and DelayedRunnable.
 * routeByLoginState sends logged-in users to profile setup, target setup or MainActivity, and
 * sends others to SplashActivity or the privacy dialog. The dialog's listener saves the consent
 * that routeByLoginState checks, so a user who agrees is not asked again.
 */
package com.xj.inxfit.login.ui

import android.content.Context
import android.content.Intent
import com.airbnb.lottie.LottieAnimationView
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.ui.MainActivity
import app.device.ble.ViewPresenter
import app.login.view.AuthBaseView
import app.ui.dialog.PrivacyDialog
import app.log2.Logger

class LauncherActivity : BaseActivityWithPresenter<ViewPresenter, AuthBaseView>(), AuthBaseView {

    /**
     * Built on first use; it holds the two delayed runnables posted by initView.
     */
    private val mHandler: BaseActivity.ActivityHandler by lazy {
        BaseActivity.ActivityHandler(this)
    }

    private val tipsDialog: PrivacyDialog by lazy {
        PrivacyDialog(this)
    }

    /**
     * On agree it stores user_agree=true and the current time in milliseconds as app_date,
     * flushes, opens SplashActivity and closes this screen; on decline it only closes.
     */
    private val agreeListener = object : PrivacyDialog.OnResultListener {
        override fun onResult(agree: Boolean) {
            if (agree) {
                BaseApplication.instance!!
                    .preferences
                    .putBoolean("user_agree", true)
                    .putString("app_date", System.currentTimeMillis().toString())
                    .flush()
                SplashActivity.launch(this@LauncherActivity)
                closeActivity()
            } else {
                closeActivity()
            }
        }
    }


    private fun closeActivity() {
        finishView()
    }

    /**
     * createPresenter hands out this lambda, and each call to it builds a new ViewPresenter bound
     * to this activity.
     */
    private val presenterFactory: (() -> ViewPresenter) = { ViewPresenter(this) }

    override fun createPresenter(): (() -> ViewPresenter) {
        return presenterFactory
    }

    override fun getLayoutId(): Int = R.layout.activity_launcher

    override val mContext: Context get() {
        return this
    }

    override fun initView() {

        Logger.writeLog(Logger.appLogDir, TAG, "启动页启动")
        // Logs whether the flags are exactly CLEAR_TASK|NEW_TASK, the case routed straight away
        // below.
        Logger.writeLog(
            Logger.appLogDir,
            TAG,
            (intent.flags == (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)).toString()
        )

        // A brought-to-front intent means a task already exists, so this screen finishes instead
        // of routing a second time.
        if (intent != null && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // Only an exact flag match skips the animation; any extra flag falls through to the
        // delayed path.
        if (intent.flags == (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)) {
            routeByLoginState()
            return
        }
        //动画
        val launcherView = findViewById<LottieAnimationView>(R.id.launcherView)!!
        launcherView.imageAssetsFolder = "launcher"
        // The animation starts after 500 ms and routing after 2100 ms, so the animation gets 1600
        // ms on screen.
        mHandler.postDelayed(DelayedRunnable(0, this), 500)
        mHandler.postDelayed(DelayedRunnable(1, this), 500 + 1600)
    }

    /**
     * Action 0 plays the launcher animation and action 1 routes; target is cast to
     * LauncherActivity in both cases.
     */
    private inner class DelayedRunnable(val action: Int, val target: Any) : Runnable {

        override fun run() {
            when (action) {
                0 -> (target as LauncherActivity).findViewById<LottieAnimationView>(R.id.launcherView)!!
                    .playAnimation()

                1 -> routeAfterDelay(target as LauncherActivity)

                else -> throw NullPointerException()
            }
        }

    }

    private fun routeAfterDelay(launcherActivity: LauncherActivity) {
        launcherActivity.routeByLoginState()
    }

    /**
     * The dialog is only set up here; routeByLoginState shows it when consent is missing.
     */
    override fun initData() {
        //弹窗
        tipsDialog.setMessageRes(R.string.login_personal_tips, true)
        tipsDialog.titleView.setText(R.string.screen_privacy)
        tipsDialog.cancelView.setText(R.string.self_app_exit)
        tipsDialog.confirmView.setText(R.string.consent)
        tipsDialog.listener = agreeListener
    }

    fun routeByLoginState() {
        val token = BaseApplication.instance!!
            .preferences
            .getString("token")

        Logger.writeLog(Logger.appLogDir, TAG, "应用启动 token $token")

        // With a token, checks run in order: a missing user or a weight that is not positive goes
        // to profile setup, a step target of 0 or less goes to target setup, and anything else
        // goes to MainActivity.
        if (token.isNotEmpty()) {
            val user = UserImpl.getCurrentUser()
            if (user == null) {
                PersonalInfoSettingActivity.start(this, false)
                finishView()
                return
            }
            if (!(user.weight > 0)) {
                //进入到个人信息页面
                PersonalInfoSettingActivity.start(this, false)
                finishView()
                return
            }
            if (user.stepsTarget <= 0) {
                //进入到个目标设置页面
                TargetSettingActivity.launch(this, false, true, false)
                finishView()
                return
            }
            //进入APP首页界面
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            val user = UserImpl.getCurrentUser();
            Logger.writeLog(
                Logger.appLogDir,
                TAG,
                "用户信息：${user.toString()}，userId=${BaseApplication.instance!!.preferences.getString("user_id")}"
            )

            val isVisitorToLogin = BaseApplication.instance?.preferences
                ?.getString("visitorToLogin")
            // An empty visitorToLogin allows the special-user shortcut; a non-empty one is reset
            // to "" so it is used only once, and the shortcut is skipped.
            if (isVisitorToLogin.isNullOrEmpty()) {
                if (UserImpl.isSpecialUser()) {
                    // A special user goes straight to MainActivity only if both weight and step
                    // target are positive.
                    if (user != null && user.weight > 0 && user.stepsTarget > 0) {
                        val main = Intent(this, MainActivity::class.java)
                        startActivity(main);
                        finish()
                        return
                    }
                }
            } else {
                BaseApplication.instance?.preferences
                    ?.putString("visitorToLogin", "")?.flush();

            }
            val agree = BaseApplication.instance!!
                .preferences
                .getBoolean("user_agree")
            if (agree) {
                // Any "data" extra on the launch intent is passed on to SplashActivity.
                val data = intent.getStringExtra("data")
                if (data.isNullOrEmpty()) {
                    SplashActivity.launch(this)
                } else {
                    SplashActivity.launchWithData(this, data)
                }
                finishView()
            } else {
                //弹窗提示
                if (!isFinishing && !isDestroyed) {
                    tipsDialog.show()
                }
            }
        }

    }

}
