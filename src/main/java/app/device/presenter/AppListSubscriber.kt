/*
 * Lists the installed apps a user can pick as extra message sources, each with its on/off state
 * restored from storage. It reads the installed apps and sorts them by label. It keeps non-system
 * apps whose package names contain none of a fixed set of substrings. Each kept app becomes a
 * MessageOptionModel holding its icon, label and package name, and saved switches are matched back
 * by package name. subscribe runs when the Observable is subscribed and emits one list through
 * onNext, so the presenter's view context must be set first.
 */
package app.device.presenter

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xj.inxfit.bean.MessageSwitchBean
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.mvp.model.MessageOptionModel
import app.text.TextBuilders
import java.util.Collections

class AppListSubscriber(
    private val presenter: app.device.presenter.MessageOtherPresenter
) : io.reactivex.ObservableOnSubscribe<List<com.xj.inxfit.device.mvp.model.MessageOptionModel>> {

    override fun subscribe(it: io.reactivex.ObservableEmitter<List<com.xj.inxfit.device.mvp.model.MessageOptionModel>>) {
        val packageManager = presenter.view.mContext!!.packageManager
        val installedApplications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)

        // Sorting happens before filtering, so the emitted list keeps the order of the display
        // labels. The same PackageManager loads the labels that the comparator compares.
        Collections.sort(installedApplications, ApplicationInfo.DisplayNameComparator(packageManager))

        val filteredApps = ArrayList<ApplicationInfo>(1)
        for (applicationInfo in installedApplications) {
            // `and` binds tighter than `<=`, so this reads (flags and FLAG_SYSTEM) <= 0. Only apps
            // without the system flag go on to the name check.
            if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                val packageName = applicationInfo.packageName
                // Matching is by substring, not by full name. For example, any package containing
                // "mail" or ".calendar" anywhere is dropped. A null or empty package name fails
                // the first two tests, so it falls to the else branch and is kept.
                if (packageName != null && !packageName.isEmpty() &&
                    (packageName.contains(".mms") ||
                            packageName.contains("com.google.android.apps.messaging") ||
                            packageName.contains("com.samsung.android.messaging") ||
                            packageName.contains("com.sonyericsson.conversations") ||
                            packageName.contains(".mqq") ||
                            packageName.contains(".mobileqq") ||
                            packageName.contains("com.tencent.mm") ||
                            packageName.contains("com.whatsapp") ||
                            packageName.contains("com.facebook.orca") ||
                            packageName.contains("com.twitter.android") ||
                            packageName.contains("com.linkedin.android") ||
                            packageName.contains("com.instagram.android") ||
                            packageName.contains("com.facebook.katana") ||
                            packageName.contains("jp.naver.line.android") ||
                            packageName.contains("com.tencent.wework") ||
                            packageName.contains("com.alibaba.android.rimet") ||
                            packageName.contains("com.google.android.gm") ||
                            packageName.contains(".calendar") ||
                            packageName.contains("com.viber.voip") ||
                            packageName.contains("com.skype") ||
                            packageName.contains("com.kakao.talk") ||
                            packageName.contains("com.tumblr") ||
                            packageName.contains("com.snapchat.android") ||
                            packageName.contains("com.google.android.youtube") ||
                            packageName.contains("com.pinterest") ||
                            packageName.contains("com.zhiliaoapp.musically") ||
                            packageName.contains("mail") ||
                            packageName.contains("com.xj.inxfit") ||
                            packageName.contains("com.xj.inxfit.music") ||
                            packageName.contains("com.xj.weofly"))
                ) {
                    // known apps are left out of the "other apps" list
                } else {
                    val builder = TextBuilders.newBuilderFrom("\n name : ")
                        .append(applicationInfo.loadLabel(packageManager))
                        .append("\n icon ：")
                        .append(applicationInfo.loadIcon(packageManager))
                        .append("\n package : ")
                        .append(applicationInfo.packageName)
                        .toString()
                    filteredApps.add(applicationInfo)
                }
            }
        }

        val modelList = ArrayList<MessageOptionModel>()
        val packageProvider = presenter.view.mContext!!.packageManager

        // Each kept app becomes one option, with its icon and label loaded again from
        // PackageManager. The package name is stored as extra so saved switches can be matched to
        // it later, and every option starts with show model 1 and a line.
        for (app in filteredApps) {
            val message = MessageOptionModel()
            message.setDrawable(app.loadIcon(packageProvider))
            message.setOptionStr(app.loadLabel(packageProvider).toString())
            message.setShowModel(1)
            message.setOptionType(1)
            message.setShowLine(true)
            message.setExtra(app.packageName)
            modelList.add(message)
        }

        // The saved switch list is looked up from "other_app_message_switch" plus the MAC of the
        // latest device. When there is no device, null is passed in place of the MAC.
        val latestDevice = DeviceImpl.getLatest()
        val storageImpl = StorageImpl
        val storageEntry = TextBuilders.loadStorageFromBuilder(
            TextBuilders.newBuilderFrom("other_app_message_switch"),
            latestDevice?.macAddress,
            storageImpl
        )

        // The first option gets show model 0, and the last gets 2 with no line. With a single
        // option both writes hit the same item, so it ends with model 2 and no line. Saved
        // switches are read only when there is at least one option.
        if (!modelList.isEmpty()) {
            modelList[0].setShowModel(0)
            modelList[modelList.size - 1].setShowLine(false)
            modelList[modelList.size - 1].setShowModel(2)

            if (storageEntry != null) {
                val type = MessageSwitchTypeToken().type
                // The stored value is parsed as a JSON array of MessageSwitchBean. The type token
                // keeps the generic list type that erasure would otherwise hide from Gson.
                val switches: List<MessageSwitchBean> = Gson().fromJson(storageEntry.value, type)

                // Each saved entry sets the first option with the same package name: status 1
                // means open, and any other value means closed. Entries for apps no longer listed
                // match nothing and are skipped, and options without an entry keep their default.
                for (switchBean in switches) {
                    // Find matching option
                    val matchedOption = modelList.asSequence().find { option ->
                        option.getExtra() == switchBean.getPackageName()
                    }

                    matchedOption?.let { option ->
                        option.setOpen(switchBean.getSwitchStatus() == 1)
                    }
                }
            }
        }

        // The list may be empty when every app was filtered out.
        it.onNext(modelList)
    }

    // Helper class for type token
    class MessageSwitchTypeToken : TypeToken<List<MessageSwitchBean?>?>()
}
