/*
 * Fetches the languages the connected watch supports and turns them into a checkable list for the
 * language screen. On a zero result code the callback first caches the language numbers as JSON
 * for the current device address. It then builds one follow-system entry plus one entry per
 * supported language, and emits the whole list once through onNext.
 */
package app.device.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.teldazo.bean.Language
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.service.SyncBindDataToDeviceService
import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import app.text.TextBuilders
import app.util.GsonUtil
import language.model.LanguageCheckBean

/**
 * -1 for currentLanguage checks the follow-system entry. Other result codes end the stream with
 * onError.
 */
internal class LanguageListSubscriber	(
    val presenter: DeviceLangPresenter,
    val currentLanguage: Int
) :
    ObservableOnSubscribe<BleParam> {

    /**
     * Only starts the request; all output reaches the emitter from inside the callback, never
     * directly from this method.
     */
    override
    fun subscribe(e: ObservableEmitter<BleParam>) {
        BleCommander.getSupportLanguage(object : Callback {
            override fun complete(
                resultCode: Int,
                data: Any?
            ) {
                Logger.writeLog(
                    Logger.appLogDir, presenter.tag,
                    TextBuilders.appendObject(
                        data,
                        TextBuilders.newBuilderIntSuffix(
                            "getSupportLanguage resultCode = ",
                            resultCode,
                            " data = "
                        )
                    )
                )
                if (resultCode == 0) {
                    // data must be a HandlerBleDataResult wrapping a Language, or these casts
                    // throw.
                    val handlerBleDataResult =
                        data as HandlerBleDataResult
                    val language =
                        handlerBleDataResult.data as Language
                    val list = ArrayList<LanguageCheckBean>()
                    // presenter.view.mContext must be non-null here. The follow-system entry
                    // always comes first and has its third argument set to true.
                    list.add(
                        LanguageCheckBean(
                            currentLanguage == -1,
                            presenter.view.mContext!!.getString(R.string.follow_system), true, "LANGUAGE_SYSTEM"
                        )
                    )
                    val iCommonDao =
                        StorageImpl.instance
                    // Stores the raw language list as JSON under the prefix joined with
                    // ConnectManage's mDeviceAddress, so each device address keeps its own entry;
                    // the third argument is an empty string.
                    iCommonDao.put(
                        "device_lang" + ConnectManage.getInstance().mDeviceAddress,
                        GsonUtil.toJson(
                            language.languages
                        ), ""
                    )
                    // The four branches reduce to two rules: an entry is checked when l is
                    // non-null and equals currentLanguage, and its third argument is false only
                    // for the last language. For languages [1, 5, 7] with currentLanguage 5, the
                    // entries are 1 unchecked/true, 5 checked/true and 7 unchecked/false. A
                    // language listed twice is checked twice, and an empty list leaves only the
                    // follow-system entry. Every entry carries the same "LANGUAGE_SYSTEM" tag.
                    var count = 0
                    for (l in language.languages) {
                        if (count == language.languages.size - 1) {
                            if (l == null || l != currentLanguage) {
                                list.add(
                                    LanguageCheckBean(
                                        false,
                                        SyncBindDataToDeviceService.instance
                                            .getLangName(l),
                                        false, "LANGUAGE_SYSTEM"
                                    )
                                )
                            } else {
                                list.add(
                                    LanguageCheckBean(
                                        true,
                                        SyncBindDataToDeviceService.instance
                                            .getLangName(l),
                                        false, "LANGUAGE_SYSTEM"
                                    )
                                )
                            }
                        } else if (l == null || l != currentLanguage) {
                            list.add(
                                LanguageCheckBean(
                                    false,
                                    SyncBindDataToDeviceService.instance
                                        .getLangName(l),
                                    true, "LANGUAGE_SYSTEM"
                                )
                            )
                        } else {
                            list.add(
                                LanguageCheckBean(
                                    true,
                                    SyncBindDataToDeviceService.instance
                                        .getLangName(l),
                                    true, "LANGUAGE_SYSTEM"
                                )
                            )
                        }
                        count++
                    }
                    // Only onNext is called, so the stream is not completed here.
                    e.onNext(BleParam(resultCode, list))
                } else {
                    e.onError(Throwable("getSupportLanguage resultCode = $resultCode"))
                }
            }
        })
    }
}
