/*
 * Offers two exclusive time formats, 24-hour and 12-hour, and sends the choice to the device
 * through LanguagePresenter.setLanguage (0 for 24-hour, 1 for 12-hour). The starting choice comes
 * from the "timeFont" intent extra. The default of -1, or any value other than 0 or 1, leaves both
 * items unchecked. Both items use this activity as their click listener.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.view.View

import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.ui.view.ChoseItemView

import kotlinx.android.synthetic.main.activity_device_time_font.*

import app.device.listener.TimeFontBackListener
import app.device.view.EmptyView
import app.device.presenter.LanguagePresenter

class TimeFontActivity : BaseActivityWithPresenter<LanguagePresenter, EmptyView>(), EmptyView, View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast holds because only the two ChoseItemView items register this listener.
        val itemClick = v as ChoseItemView
        // The new state is read before both items are cleared, because clearing resets the clicked
        // item's isChose too.
        val isChose = !itemClick.isChose

        civTime24.isChose = false
        civTime12.isChose = false


        // Tapping the item that is already chosen unchecks it and leaves neither item chosen, yet
        // setLanguage below still sends that item's value.
        itemClick.setChose(isChose)
        val language = if (itemClick.id == R.id.civTime12)
            1
        else
            0
        presenter.setLanguage(language)
    }

    override fun initData() {

    }

    override val mContext: Context get() {
        return this
    }

    override fun initView() {
        val timeFont = intent.getIntExtra("timeFont", -1)
        if (timeFont > -1) {
            when (timeFont) {
                0 -> civTime24.isChose = true
                1 -> civTime12.isChose = true
                else -> {
                }
            }
        }

        civTime12.setOnClickListener(this)
        civTime24.setOnClickListener(this)

        titleBar.setBackImageClickListener(TimeFontBackListener(this))
    }

    override fun getLayoutId(): Int {
        return 2131558475
    }

    override fun createPresenter(): () -> LanguagePresenter = { LanguagePresenter(this) }

    companion object {
        fun finishActivity(source: TimeFontActivity) = source.finishView()
    }
}
