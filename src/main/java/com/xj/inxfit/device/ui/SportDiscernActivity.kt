/*
 * Shows two on/off switches, one for run recognition and one for walk recognition, and fills them
 * from data the presenter delivers. initData asks the presenter for the current options, and the
 * presenter answers through showSportIdentify. That method writes isOpen on the same option models
 * that initView bound to runAv and walkAv, then pushes the value to the views with setAction.
 * Back, save and switch clicks are handled by listener objects that receive this activity, and the
 * switch listeners are told 0 for run or 1 for walk.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View

import com.teldazo.bean.SportIdentify
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.mvp.model.MessageOptionModel

import kotlinx.android.synthetic.main.activity_sport_discern.*

import app.device.listener.SportDiscernBackListener
import app.device.listener.SportDiscernSaveListener
import app.device.view.SportView
import app.device.presenter.SportDiscernPresenter
import app.common.ToastUtil
import unnamed.SportDiscernSwitchListener

class SportDiscernActivity : BaseActivityWithPresenter<SportDiscernPresenter, SportView>(), SportView {
    /**
     * Holds the last value passed to showSportIdentify, and stays null until the presenter first
     * answers.
     */
    var sportIdentify: SportIdentify? = null

    /**
     * Differs from walkOption only in showLine and its label resource.
     */
    private val runOption: MessageOptionModel by lazy {
        MessageOptionModel().apply {
            showLine = true
            showModel = 2
            optionType = 1
            optionStrRes = 2131821213
        }
    }

    private val walkOption: MessageOptionModel by lazy {
        MessageOptionModel().apply {
            showLine = false
            showModel = 2
            optionType = 1
            optionStrRes = 2131821300
        }
    }

    /**
     * 显示运动识别
     */
    override fun showSportIdentify(sportIdentify: SportIdentify) {
        this.sportIdentify = sportIdentify

        // Only the value 1 counts as on, so 0 or any other value leaves the switch off.
        runOption.isOpen = sportIdentify.run == 1
        walkOption.isOpen = sportIdentify.walk == 1
        runAv.setAction(runOption.isOpen)
        walkAv.setAction(walkOption.isOpen)
    }

    /**
     * 提示后关闭页面
     */
    override fun hideSport() {
        // Shows a fixed toast, then closes the page.
        ToastUtil.showToastRes(2131821228)
        finishView()
    }

    override fun initData() {
        presenter.getOption()
    }

    override val mContext: Context get() {
        return this
    }

    override fun initView() {
        titleAv.setTitle(2131821242)
        titleAv.setContent(2131821243)
        titleAv.setActionVisiable(View.GONE)
        runAv.bindOption(runOption)
        walkAv.bindOption(walkOption)

        titleBar.setBackImageClickListener(SportDiscernBackListener(this))

        titleBar.setRightImageClickListener(SportDiscernSaveListener(this))

        // The first argument tells the shared listener class which switch fired: 0 for run, 1 for
        // walk.
        runAv.setOnActionCheckListener(SportDiscernSwitchListener(0, this))
        walkAv.setOnActionCheckListener(SportDiscernSwitchListener(1, this))
    }

    override fun getLayoutId(): Int {
        return 2131558472
    }

    override fun createPresenter(): () -> SportDiscernPresenter = { SportDiscernPresenter(this) }

    override fun showError(it: String) {

    }

    companion object {
        /**
         * Gives the listener classes a way to close this page through finishView.
         */
        fun finishActivity(source: SportDiscernActivity) = source.finishView()
    }
}
