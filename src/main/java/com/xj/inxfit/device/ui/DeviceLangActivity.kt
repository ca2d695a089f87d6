/*
 * Shows the language list, which the presenter loads for the id passed in the "lang" extra. Item
 * clicks and the back icon are handled by listener objects that receive this activity. The
 * presenter fills the list through showItems, and showCount shows a toast, then closes the screen.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.DeviceLangBackClickListener as DeviceLangBackListener
import app.device.listener.DeviceLangItemListener
import app.device.presenter.DeviceLangPresenter
import app.device.view.DataView
import language.model.LanguageCheckBean
import app.common.ToastUtil
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.mine.adapter.LanguageAdapter
import kotlinx.android.synthetic.main.activity_language.*

class DeviceLangActivity : BaseActivityWithPresenter<DeviceLangPresenter, DataView>(), DataView {
    val languages = ArrayList<LanguageCheckBean>()

    override fun getLayoutId(): Int = 2131558454

    override fun initData() {

    }

    override fun initView() {
        // Without a "lang" extra, -1 is passed on to getLanguageList.
        val mLangId = intent.getIntExtra("lang", -1)
        languageRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        languageRecyclerView.adapter = languageAdapter
        languageAdapter.setOnItemClickListener(DeviceLangItemListener(this))
        titleBar.setBackImageClickListener(DeviceLangBackListener(this))
        presenter.getLanguageList(mLangId)
    }

    override val mContext: Context get() = this

    override fun createPresenter(): () -> DeviceLangPresenter = { DeviceLangPresenter(this) }

    override fun showItems(langList: ArrayList<LanguageCheckBean>) {
        // Appends without clearing, so each call adds to the items already shown.
        languages.addAll(langList)
        languageAdapter.notifyDataSetChanged()
    }

    override fun showCount(result: Int) {
        // result is treated as a string resource id for the toast.
        ToastUtil.showToastRes(result)
        finishView()
    }

    // Lazy, so it is built over languages when initView first reads it.
    val languageAdapter by lazy { LanguageAdapter(languages) }

    companion object {
        private fun closeActivity(ac: DeviceLangActivity) {
            ac.finishView()
        }
    }
}
