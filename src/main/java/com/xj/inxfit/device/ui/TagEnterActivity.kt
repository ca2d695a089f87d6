/*
 * Lets the user edit a short label, prefilled from the "content" intent extra. The right title
 * button posts the text as an AlarmParmEvent on the default EventBus and then closes the page. The
 * back button closes the page without posting anything. A text watcher keeps the text within 32
 * bytes by cutting it back whenever an edit goes over that limit.
 */
package com.xj.inxfit.device.ui

import android.text.Editable
import android.text.TextWatcher

import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.device.bean.AlarmParmEvent
import com.xj.inxfit.widget.TitleBar

import kotlinx.android.synthetic.main.activity_tag_enter.*

import org.greenrobot.eventbus.EventBus

import app.ble.util.StringUtil

class TagEnterActivity : BaseActivity(){
    override fun initView() {
        val text = intent.getStringExtra("content")
        // A missing or empty extra leaves the field blank.
        if (!text.isNullOrEmpty()) {
            contentEt.setText(text)
        }

        titleBar.setRightImageClickListener(object : TitleBar.RightImageClickListener {
            override fun onClick() {
                val tagEvent = AlarmParmEvent()
                val newContent:String = contentEt.text.toString()
                tagEvent.content = newContent
                EventBus.getDefault().post(tagEvent)//发送输入内容广播
                finishView()
            }
        })

        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishActivity(this@TagEnterActivity)
            }

        })

        //监听文字变化  限制字节长度为 32
        contentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The limit applies to the size of StringUtil.toBytes, not to the character count.
                // When an edit pushes it past 32, the text is replaced by the part before the
                // edit's start. For example, typing at position 10 keeps only the first 10
                // characters. The setText call fires this watcher again, but the shorter text
                // passes the check, so the watcher stops there.
                if(StringUtil.toBytes(s.toString()).size > 32){
                    contentEt.setText(s.subSequence(0,start))
                    // Puts the cursor at the cut point, which is the end of the kept text.
                    contentEt.setSelection(start)
                }
            }
        })
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return 2131558473
    }


    companion object{
        fun finishActivity(source: TagEnterActivity)=source.finishView()
    }
}
