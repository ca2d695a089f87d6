/*
 * Applies a language picked in the language settings screen, but only once the dialog result is
 * confirmed. It reads the selected entry from the activity's list and maps its languageType string
 * to a Locale. It then sets that Locale as the JVM default and attaches it through
 * MultiLanguageUtil to the application context and the activity. Last, it has BaseApplication
 * restart the app. A declined result changes nothing.
 */
package app.mine.listener

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import app.common.ConfigurationContextWrapper
import app.common.MultiLanguageUtil
import app.log2.Logger
import app.ui.dialog.PrivacyDialog
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.mine.ui.LanguageSettingActivity
import kotlin.jvm.internal.Ref
import java.util.Locale

class LanguageChangeListener(private val activity: LanguageSettingActivity) : PrivacyDialog.OnResultListener {

    override fun onResult(confirm: Boolean) {
        if (confirm) {
            // Assumes selectedPosition indexes languageList; an out-of-range position throws
            // before any locale is changed.
            activity.languageList[activity.selectedPosition].check = true
            activity.languageAdapter.notifyDataSetChanged()
            val languageType: String = activity.languageList[activity.selectedPosition].languageType
            // shared with the configuration wrapper created below
            val contextRef = Ref.ObjectRef<Context>()
            contextRef.element = activity
            // Logs the chosen type next to the system language before mapping it.
            Logger.writeLog(Logger.appLogDir, "MultiLanguageUtil", "getLanguageLocale,languuageType=" + languageType + ",getSystemLanguage=" + MultiLanguageUtil.getSystemLanguage())
            val locale: Locale
            // Example: "LANGUAGE_FRENCH" gives Locale("fr"), while "LANGUAGE_SYSTEM" and any
            // string not listed fall back to the locale of the system resources' configuration.
            when (languageType) {
                "LANGUAGE_ENGLISH" -> {
                    locale = Locale.ENGLISH
                }
                "LANGUAGE_SIMPLE_CHINESE" -> {
                    locale = Locale.SIMPLIFIED_CHINESE
                }
                "LANGUAGE_JAPANESE" -> {
                    locale = Locale.JAPANESE
                }
                "LANGUAGE_SPANISH" -> {
                    //获得西班牙语的变量
                    locale = Locale("es")
                }
                "LANGUAGE_FRENCH" -> {
                    //获得法语的变量
                    locale = Locale("fr")
                }
                "LANGUAGE_GERMAN" -> {
                    //获得德语的变量
                    locale = Locale("de")
                }
                "LANGUAGE_ITALIAN" -> {
                    //获得意大利语的变量
                    locale = Locale("it")
                }
                "LANGUAGE_SYSTEM" -> {
                    //跟随系统
                    locale = MultiLanguageUtil.getLocale(Resources.getSystem().configuration)
                }
                else -> {
                    locale = MultiLanguageUtil.getLocale(Resources.getSystem().configuration)
                }
            }
            Locale.setDefault(locale)
            // contextRef still holds the activity here, so the application context gets the locale
            // as well as the activity below.
            if (contextRef.element !is Application) {
                MultiLanguageUtil.attachLocale(contextRef.element.applicationContext, locale, languageType)
            }
            // The ref now holds the context returned for the activity, and that context is what
            // the wrapper below receives.
            contextRef.element = MultiLanguageUtil.attachLocale(activity, locale, languageType)
            val configuration: Configuration = activity.resources.configuration
            // last argument is a theme resource id
            ConfigurationContextWrapper(configuration, contextRef, contextRef.element, 2131886308)
            // The !! throws if BaseApplication.instance is null; the restart runs only after every
            // locale above has been set.
            BaseApplication.instance!!.restartApp()
        }
    }
}
