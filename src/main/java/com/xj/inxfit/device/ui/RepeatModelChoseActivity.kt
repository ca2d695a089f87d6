/*
 * Lets the user pick the weekdays an alarm repeats on. An AlarmParmEvent is read from the "data"
 * extra, and each of its first seven weeks flags is shown on its own ChoseItemView, with 1 meaning
 * chosen. Tapping the title bar's right image writes every view's state back into that same weeks
 * array as 1 or 0, posts the object on the default EventBus and closes the screen. The back image
 * closes the screen without posting, so any changes are dropped.
 */
package com.xj.inxfit.device.ui

import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.device.bean.AlarmParmEvent
import com.xj.inxfit.device.ui.view.ChoseItemView
import com.xj.inxfit.widget.TitleBar
import org.greenrobot.eventbus.EventBus

class RepeatModelChoseActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_repeat_alarm
    }

    override fun initView() {
        // The caller must put an AlarmParmEvent under "data". If the extra is missing or has
        // another type, this non-null cast throws.
        val data = intent.extras?.get("data") as AlarmParmEvent

        val civMon = findViewById<ChoseItemView>(R.id.civMon)
        // Index 0 is Monday and index 6 is Sunday, so weeks needs at least seven entries. Any
        // value other than 1 shows as not chosen.
        civMon.setChose(data.weeks[0] == 1)

        val civTue = findViewById<ChoseItemView>(R.id.civTue)
        civTue.setChose(data.weeks[1] == 1)

        val civWen = findViewById<ChoseItemView>(R.id.civWen)
        civWen.setChose(data.weeks[2] == 1)

        val civThur = findViewById<ChoseItemView>(R.id.civThur)
        civThur.setChose(data.weeks[3] == 1)

        val civFri = findViewById<ChoseItemView>(R.id.civFri)
        civFri.setChose(data.weeks[4] == 1)

        val civSat = findViewById<ChoseItemView>(R.id.civSat)
        civSat.setChose(data.weeks[5] == 1)

        val civSun = findViewById<ChoseItemView>(R.id.civSun)
        civSun.setChose(data.weeks[6] == 1)

        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setRightImageClickListener(object : TitleBar.RightImageClickListener{
            override fun onClick() {

                // The flags are rebuilt from the views. For example, if Monday is ticked and
                // Tuesday is not, weeks[0] becomes 1 and weeks[1] becomes 0, so any other stored
                // value is reset to 0 or 1.
                if (civMon.getChose()){
                    data.weeks[0] = 1
                }else{
                    data.weeks[0] = 0
                }

                if (civTue.getChose()){
                    data.weeks[1] = 1
                }else{
                    data.weeks[1] = 0
                }

                if (civWen.getChose()){
                    data.weeks[2] = 1
                }else{
                    data.weeks[2] = 0
                }

                if (civThur.getChose()){
                    data.weeks[3] = 1
                }else{
                    data.weeks[3] = 0
                }

                if (civFri.getChose()){
                    data.weeks[4] = 1
                }else{
                    data.weeks[4] = 0
                }

                if (civSat.getChose()){
                    data.weeks[5] = 1
                }else{
                    data.weeks[5] = 0
                }

                if (civSun.getChose()){
                    data.weeks[6] = 1
                }else{
                    data.weeks[6] = 0
                }
                // The edited instance itself is posted before the screen closes, so subscribers
                // see the updated weeks array on that same object.
                EventBus.getDefault().post(data)
                finishView()
            }
        })

        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener{
            override fun onClick() {
                finishView()
            }
        })
    }

    override fun initData() {
    }
 }
