/*
 * Works out language settings from the locale: a language code for the app, a numeric index for
 * the system language, and a saved app language applied to contexts as they are attached.
 * attachSavedLanguage reads the stored choice, makes it the default locale and hands it to
 * attachLocale, which sets it on the context's resources and stores it again. Because the default
 * locale changes there, getSystemLanguage, and with it getAppLanguage, then report the saved
 * language rather than the device's.
 */
package app.common

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import app.log2.Logger
import com.xj.inxfit.db.StorageImpl
import java.util.Locale

object MultiLanguageUtil {
    /**
     * 获取app当前支持的多语言
     */
    @JvmStatic
    fun getAppLanguage(): String {
        var appLang = getSystemLanguage()
        // 语言设置固定为跟随系统
        if("LANGUAGE_SYSTEM" == "LANGUAGE_SYSTEM") {
            appLang = getSystemLanguage()
        } else {
            when("LANGUAGE_SYSTEM") {
                "LANGUAGE_ENGLISH" -> appLang = "en_us"
                "LANGUAGE_SIMPLE_CHINESE" -> appLang = "zh_cn"
                "LANGUAGE_GERMAN" -> appLang = "de"
                "LANGUAGE_JAPANESE" -> appLang = "ja"
                "LANGUAGE_SPANISH" -> appLang = "es"
                "LANGUAGE_FRENCH" -> appLang = "fr"
                "LANGUAGE_ITALIAN" -> appLang = "it"
            }
        }
        // Normalises the code: "zh" becomes "zh_cn" and "en" becomes "en_us", while a code such as
        // "de" is returned unchanged.
        if (appLang.startsWith("zh", true)) {
            appLang = "zh_cn"
        }
        if (appLang.endsWith("en", true)) {
            appLang = "en_us"
        }
        Logger.d("MultiLanguageUtil", "当前接口语言为：$appLang")
        return appLang
    }
    fun getLanguageIndex(): Int {
        var language: String
        var country: String
        // Reads the system-wide configuration through Resources.getSystem(), not a context's,
        // taking the first locale on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = Resources.getSystem().configuration.locales[0].language
            country = Resources.getSystem().configuration.locales[0].country
        } else {
            language = Resources.getSystem().configuration.locale.language
            country = Resources.getSystem().configuration.locale.country
        }
        Logger.d("Language", "$language ${country}")
        // This check runs before the when, so Chinese in China gives 0, while other Chinese
        // locales such as zh-TW reach the zh case and give 14.
        if (language.toLowerCase().startsWith("zh") && country.toLowerCase() == "cn") {
            return 0
        }
        when {
            // Languages not listed fall to the else branch and get 1, the same index as English.
            language.toLowerCase().startsWith("en") -> return 1
            language.toLowerCase().startsWith("ru") -> return 2
            language.toLowerCase().startsWith("es") -> return 3
            language.toLowerCase().startsWith("de") -> return 4
            language.toLowerCase().startsWith("it") -> return 5
            language.toLowerCase().startsWith("fr") -> return 6
            language.toLowerCase().startsWith("pt") -> return 7
            language.toLowerCase().startsWith("pl") -> return 8
            language.toLowerCase().startsWith("nl") -> return 9
            language.toLowerCase().startsWith("el") -> return 10
            language.toLowerCase().startsWith("tr") -> return 11
            language.toLowerCase().startsWith("ro") -> return 12
            language.toLowerCase().startsWith("ja") -> return 13
            language.toLowerCase().startsWith("zh") -> return 14
            language.toLowerCase().startsWith("he") -> return 15
            language.toLowerCase().startsWith("da") -> return 16
            language.toLowerCase().startsWith("sr") -> return 17
            else-> return 1
        }
    }
    /**
     * @return 当前系统的语言
     */
    fun getSystemLanguage(): String {
        // Only the language part of the default locale is returned, for example "fr" for fr-FR.
        val systemLanguage = Locale.getDefault().language
        val systemCountry = Locale.getDefault().country
        Logger.d("MultiLanguageUtil", "系统语言为：$systemLanguage")
        return systemLanguage
    }
    fun getLocale(configuration: Configuration): Locale {
        // On API 24 and later, the first entry of the locale list is the primary locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else configuration.locale
    }
    /**
     * The app language chosen in LanguageSettingActivity ("save_language"), applied to a context
     * being attached, so the app restarts in it; following the system leaves the context as it is.
     */
    fun attachSavedLanguage(context: Context): Context {
        // A missing stored value, or any value not named below, returns the context untouched.
        val lang = StorageImpl.getByKey("save_language")?.value ?: return context
        val locale = when (lang) {
            "LANGUAGE_ENGLISH" -> Locale.ENGLISH
            "LANGUAGE_SIMPLE_CHINESE" -> Locale.SIMPLIFIED_CHINESE
            "LANGUAGE_JAPANESE" -> Locale.JAPANESE
            "LANGUAGE_SPANISH" -> Locale("es")
            "LANGUAGE_FRENCH" -> Locale("fr")
            "LANGUAGE_GERMAN" -> Locale("de")
            "LANGUAGE_ITALIAN" -> Locale("it")
            else -> return context
        }
        // Setting the default locale makes callers of Locale.getDefault(), getSystemLanguage among
        // them, see the chosen language.
        Locale.setDefault(locale)
        return attachLocale(context, locale, lang)
    }

    fun attachLocale(context: Context, locale: Locale, lang: String): Context {
        var newContext = context
        val resources = context.resources
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics
        // On API 24 and later the result is a new configuration context; on older versions the
        // original context is returned and only its resources are updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            newContext = context.createConfigurationContext(configuration)
        } else {
            configuration.locale = locale
        }
        resources.updateConfiguration(configuration, displayMetrics)
        // Stores the language under the key that attachSavedLanguage reads, so the choice is
        // applied again on the next attach.
        StorageImpl.put("save_language", lang, "")
        return newContext
    }
}
