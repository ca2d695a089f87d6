/*
 * Builds a fixed list of eight language choices, checks the one saved under "save_language" (or
 * the follow-system entry when nothing is saved), and shows them in a vertical RecyclerView.
 * initView fills languageList and attaches the adapter, while initData wires the back arrow and
 * the row click. Tapping an unchecked row clears every check flag, records the row in
 * selectedPosition and opens one reused confirmation dialog, whose result goes to a
 * LanguageChangeListener built with this activity.
 */
package com.xj.inxfit.mine.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.mine.listener.LanguageChangeListener
import language.model.LanguageCheckBean
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.mine.adapter.LanguageAdapter
import kotlinx.android.synthetic.main.activity_language_setting.*

class LanguageSettingActivity : BaseActivity() {
    // Backing list for the adapter; rows are appended only in initView, in the order they are
    // shown.
    val languageList = mutableListOf<LanguageCheckBean>()
    // Built on first access from this same list instance, so the adapter and the activity work on
    // one list.
    val languageAdapter: LanguageAdapter by lazy {
        LanguageAdapter(languageList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language_setting
    }

    override fun initData() {
        titleBar.setBackImageClickListener {
            finishView()
        }

        // Tapping the row that is already checked does nothing; any other row clears all check
        // flags before the dialog is even shown.
        languageAdapter.setOnItemClickListener { adapter, view, position ->
            if (languageList[position].check) {
                return@setOnItemClickListener
            }
            languageList.forEach {
                it.check = false
            }
            // The confirmation dialog is created once and reused for later selections
            if (dialog == null) {
                dialog = ConfirmDialog(this)
                dialog?.cancelView?.setText(R.string.cancel)
                dialog?.setMessageRes(R.string.change_language, false)
                dialog?.listener = LanguageChangeListener(this)
            }
            // Set before show() so the tapped index is in place by the time the dialog can be
            // answered.
            selectedPosition = position
            dialog?.show()
        }
    }

    // Index into languageList of the last tapped row; stays -1 until a row other than the checked
    // one is tapped.
    var selectedPosition = -1
    private var dialog: ConfirmDialog? = null

    override fun initView() {
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.follow_system),
                true,
                "LANGUAGE_SYSTEM"
            )
        )
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.simple_chinese),
                true,
                "LANGUAGE_SIMPLE_CHINESE"
            )
        )
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.english),
                true,
                "LANGUAGE_ENGLISH"
            )
        )
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.german),
                true,
                "LANGUAGE_GERMAN"
            )
        )
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.japanese),
                true,
                "LANGUAGE_JAPANESE"
            )
        )
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.french),
                true,
                "LANGUAGE_FRENCH"
            )
        )
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.spanish),
                true,
                "LANGUAGE_SPANISH"
            )
        )
        // Italian is the only entry built with false as its third argument.
        languageList.add(
            LanguageCheckBean(
                false,
                resources.getString(R.string.italian),
                false,
                "LANGUAGE_ITALIAN"
            )
        )
        // Mark the saved language, falling back to the system language
        languageList.forEach {
            // Elvis binds tighter than ==, so each type is compared with the saved value or, when
            // nothing is saved, with "LANGUAGE_SYSTEM"; with no saved entry only the first row
            // gets checked. The stored value is looked up once per entry, eight times in all.
            if (it.languageType == StorageImpl.getByKey("save_language")?.value ?: "LANGUAGE_SYSTEM") {
                it.check = true
            }
        }
        languageRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        languageRecyclerView.adapter = languageAdapter
    }


}
