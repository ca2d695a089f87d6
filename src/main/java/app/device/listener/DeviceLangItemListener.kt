/*
 * Handles a tap on a row of the device language list. It marks the tapped row as the only checked
 * row and works out the numeric language code to send. It then checks that code against the
 * device's stored list of supported codes and hands the result to LanguageSaveSubscriber.
 * DeviceLangCallback receives the outcome.
 */
package app.device.listener

import android.view.View
import app.log2.Logger
import app.device.presenter.DeviceLangCallback
import app.device.presenter.LanguageSaveSubscriber
import app.common.MultiLanguageUtil
import app.connect.ConnectManage
import app.rx.applySchedulers
import app.text.TextBuilders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xj.inxfit.R
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.service.SyncBindDataToDeviceService
import com.xj.inxfit.device.ui.DeviceLangActivity
import io.reactivex.Observable
import kotlin.jvm.internal.Ref
import app.util.ConnectManager

class DeviceLangItemListener(private val activity: DeviceLangActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Logger.writeLog(Logger.appLogDir, "DeviceLangPresenter", TextBuilders.concatStringInt(" position ", position))
        // Tapping the row that is already checked does nothing, so the same language is not saved
        // again.
        if (activity.languages[position].check) {
            return
        }
        for (model in activity.languages) {
            model.check = false
        }
        activity.languages[position].check = true
        activity.languageAdapter.notifyDataSetChanged()
        val presenter = activity.presenter
        val typeRes = activity.languages[position].language
        // 获取设置设备语言的方式
        val setLang = Ref.IntRef()
        val langResArray = SyncBindDataToDeviceService.langResArray
        // 找不到对应语言时为1
        var langIndex = 1
        // This is a linear search where the first match wins. For example, a match at index 4
        // sends 4, and no match keeps 1.
        for (i in langResArray.indices) {
            if (typeRes == langResArray[i]) {
                langIndex = i
                break
            }
        }
        setLang.element = langIndex
        val isUserChoose = Ref.BooleanRef()
        isUserChoose.element = false

        // 跟随系统时使用系统语言的序号
        if (presenter.view.mContext!!.getString(R.string.language_follow_system) == typeRes) {
            // Follow-system replaces any index found above with MultiLanguageUtil's index and sets
            // the isUserChoose flag passed to the subscriber.
            setLang.element = MultiLanguageUtil.getLanguageIndex()
            isUserChoose.element = true
        }
        Logger.writeLog(Logger.appLogDir, presenter.tag, "getLangType :setLang type = " + setLang.element)
        // The record key is "device_lang" plus the connected device address. A missing record or a
        // null value skips the support check and keeps the chosen code.
        val bleSettingRecord = TextBuilders.loadStorageFromBuilder(TextBuilders.newBuilderFrom("device_lang"), ConnectManage.getInstance().mDeviceAddress, StorageImpl)
        if (bleSettingRecord != null) {
            val value = bleSettingRecord.value
            if (value != null) {
                // The stored value is a JSON array of ints. For example, with [1, 3, 5] a code of
                // 4 becomes 1, while 3 is kept.
                val langs = ConnectManager.fromJson(value, Array<Int>::class.java)
                var isContains = false
                // 判断当前语言是否是设备所支持的语言
                for (lang in langs!!) {
                    if (lang == setLang.element) {
                        isContains = true
                    }
                }

                // 设备不支持时默认为1
                if (!isContains) {
                    Logger.writeLog(Logger.appLogDir, presenter.tag, "getLangType : type = " + setLang.element + " 设备不支持 默认1")
                    setLang.element = 1
                }
            }
        }
        // Saving runs on the schedulers set by applySchedulers, and the list row is already
        // checked before the save finishes.
        Observable.create(LanguageSaveSubscriber(presenter, setLang.element, isUserChoose.element)).applySchedulers().subscribe(DeviceLangCallback(presenter, presenter.context, false))
    }
}
