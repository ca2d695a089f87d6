package com.xj.inxfit.mine.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.h5.ui.Html5Activity
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.home.bean.AppVersionBean
import com.xj.inxfit.mine.adapter.AboutAdapter
import com.xj.inxfit.mine.bean.AboutBean
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.widget.TitleBar
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.log2.Logger
import app.mine.contract.AccountView
import app.mine.presenter.UploadPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the app's About list: a header row, an optional update row, then privacy policy and user
 * agreement rows. initData fills the list from intent extras, and initView maps clicked positions
 * to actions, shifting them when the update row is absent. An EventBus event with a newer version
 * string tags row 1 with that version. Confirming the update dialog reports the version id through
 * UploadPresenter.
 */
class AboutActivity : BaseActivityWithPresenter<UploadPresenter, AccountView>(), AccountView {

    private var showNewVersion = false

    private val aboutListData = mutableListOf<AboutBean>()
    /**
     * Created on first use, either when the result listener is attached in initData or when it is
     * shown from a click.
     */
    private val updateDialogLazy = lazy {
        ConfirmDialog(this).apply {
            titleView.setText(R.string.me_suggestion_update)
            setMessageRes(R.string.me_newest_version_v_tips, false)
            setCancelButtonVisible(false)
            confirmView.setText(R.string.me_download_hint)
        }
    }

    private val updateDialog by updateDialogLazy

    private val aboutAdapterLazy = lazy { AboutAdapter(aboutListData) }
    private val aboutAdapter by aboutAdapterLazy

    override fun getLayoutId(): Int = R.layout.activity_about

    override val mContext: Context
        get() = this

    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
        findViewById<RecyclerView>(R.id.aboutRecyclerView).apply {
            layoutManager = LinearLayoutManager(
                this@AboutActivity,
                RecyclerView.VERTICAL,
                false
            )
        }
        findViewById<RecyclerView>(R.id.aboutRecyclerView).apply {
            adapter = aboutAdapter
        }
        aboutAdapter.setOnItemClickListener { _, _, i ->
            val index = if (!showNewVersion) {
                i + 1
            } else {
                i
            }
            when (index) {
                // 版本更新
                1 -> if (aboutListData[1].deviceInfoOption.isShowNewTips) {
                    updateDialog.show()
                }
                // 隐私协议
                2 -> Html5Activity.start(this, H5Utils.userPrivacyPolicyUrl, resources.getString(R.string.tab_user_pp_title))
                // 用户协议
                3 -> Html5Activity.start(this, H5Utils.userAgreementUrl, resources.getString(R.string.tab_user_ua_title))
            }
        }
    }

    /**
     * Returns a factory rather than an instance, so the base class decides when the presenter is
     * built.
     */
    override fun createPresenter(): () -> UploadPresenter = { UploadPresenter(this) }

    override fun initData() {
        // The header row is always added first, so item positions start after it.
        aboutListData.add(AboutBean(1))
        showNewVersion = intent?.getBooleanExtra("isShowNew", false) ?: false
        if (showNewVersion) {
            // The cast throws if isShowNew is true but the appVersion extra is missing or of
            // another type.
            val appVersion = intent?.extras?.get("appVersion") as AppVersionBean
            updateDialog.setOnResultListener(object : ConfirmDialog.OnResultListener {
                override fun onResult(confirmed: Boolean) {
                    // Nothing is reported when the dialog is dismissed or the id is zero or
                    // negative.
                    if (confirmed && appVersion.id > 0) {
                        presenter.saveUpApkResult(appVersion.id.toString())
                    }
                } }) // 点击更新按钮
            aboutListData.add(AboutBean(2).apply {
                deviceInfoOption = DeviceInfoOption().apply {
                    showLine = true
                    optionStr = resources.getString(R.string.me_suggestion_update)
                    type = 0
                    showModel = 0
                }
                deviceInfoOption.isShowNewTips = showNewVersion
            })
        }

        aboutListData.add(AboutBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                showLine = true
                optionStr = resources.getString(R.string.tab_user_pp_title)
                type = 0
                // The privacy row's display mode depends on whether the update row sits above it.
                showModel = if (showNewVersion) 1 else 0
            }
        })
        aboutListData.add(AboutBean(2).apply {
            deviceInfoOption = DeviceInfoOption().apply {
                showLine = false
                optionStr = resources.getString(R.string.tab_user_ua_title)
                type = 0
                showModel = 2
            }
        })
        // A full refresh is used because the rows are appended after the adapter was attached in
        // initView.
        aboutAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewVersion(appNewVersion: EventBusBean.AppNewVersion) {
        try {
            val newVersion = appNewVersion.newVersion
            val nowVersion =
                "2.1.10".split(".").map { it.trim().toInt() }
            val nowNewVersion =
                newVersion.split(".").map { it.trim().toInt() }
            if (isNewerVersion(nowVersion, nowNewVersion)) {
                this.aboutListData[1].deviceInfoOption.isShowTag = true
                this.aboutListData[1].deviceInfoOption.rightTips = "v$newVersion"
                aboutAdapter?.notifyItemChanged(1)
            }
        } catch (e: Throwable) {
            Logger.writeLog(Logger.appLogDir, TAG, "APP版本解析出错$e")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Compares part by part, padding the shorter list with zeros, so "2.1" and "2.1.0" are equal
     * and return false. The first differing part decides the result.
     */
    private fun isNewerVersion(current: List<Int>, candidate: List<Int>): Boolean {
        for (k in 0 until maxOf(current.size, candidate.size)) {
            val a = current.getOrElse(k) { 0 }
            val b = candidate.getOrElse(k) { 0 }
            if (a != b) return b > a
        }
        return false
    }

}
