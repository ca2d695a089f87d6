/*
 * Shows a list of option rows produced by the presenter and closes when told to. initData starts
 * an Observable built from AppListSubscriber on the presenter and consumed by
 * InstalledAppsObserver. Results arrive through showOptions, which refills the shared apps list
 * and refreshes the adapter. The title bar's back and confirm buttons are routed to their
 * listeners, and hideOptions or finishActivity close the screen.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rx.applySchedulers
import app.device.listener.MessageOtherBackListener
import app.device.listener.MessageOtherSaveListener as MessageOtherTitleListener
import app.device.presenter.AppListSubscriber
import app.device.presenter.InstalledAppsObserver
import app.device.presenter.MessageOtherPresenter
import app.device.view.MessageOptionView
import com.xj.inxfit.R as ImagePickR
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.device.adapter.MessageAdapter
import com.xj.inxfit.device.mvp.model.MessageOptionModel
import com.xj.inxfit.widget.TitleBar
import io.reactivex.Observable

class MessageOtherActivity : BaseActivityWithPresenter<MessageOtherPresenter, MessageOptionView>(), MessageOptionView {
    /**
     * Built lazily on first access because apps is declared below it. An eager initializer would
     * run while apps was still null.
     */
    private val adapter by lazy {
        MessageAdapter(apps).apply {
            setHasStableIds(true)
        }
    }
    val apps = mutableListOf<MessageOptionModel>()

    override fun createPresenter(): () -> MessageOtherPresenter = { MessageOtherPresenter(this) }

    override fun getLayoutId(): Int = 2131558461

    /**
     * The field is refilled in place rather than replaced, because the adapter keeps a reference
     * to this same list. The parameter shadows the field, hence this.apps.
     */
    override fun showOptions(apps: List<MessageOptionModel>) {
        this.apps.apply {
            clear()
            addAll(apps)
        }
        adapter.notifyDataSetChanged()
    }

    override fun hideOptions() {
        finishView()
    }

    override val mContext: Context get() = this

    override fun initData() {
        presenter.apply {
            // Inside apply, this and view refer to the presenter and its view, not to the
            // activity.
            Observable.create(AppListSubscriber(this))
                    .applySchedulers()
                    .subscribe(InstalledAppsObserver(this, view.mContext, false))
        }
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.messageOtherTitle).setRightImage(ImagePickR.drawable.ic_ok)
        findViewById<RecyclerView>(R.id.messageOtherList).adapter = adapter
        findViewById<RecyclerView>(R.id.messageOtherList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<TitleBar>(R.id.messageOtherTitle).setBackImageClickListener(MessageOtherBackListener(this))
        findViewById<TitleBar>(R.id.messageOtherTitle).setRightImageClickListener(MessageOtherTitleListener(this))
    }

    companion object {
        /**
         * Lets code that holds an instance close that screen through its finishView.
         */
        fun finishActivity(source: MessageOtherActivity) = source.finishView()
    }
}
