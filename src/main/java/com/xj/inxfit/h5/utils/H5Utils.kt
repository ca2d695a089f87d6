/*
 * Builds the addresses that H5 pages are loaded from, plus the user-agent suffix and request
 * parameters that carry data between the app and those pages. Online pages combine ONLINE_URL, a
 * page path, the current app language and an app/version suffix. Local pages use a hash route on
 * loopback at LocalServerManager's port and carry only the language. Every URL is a getter, so
 * each read picks up the current language, port and version instead of values fixed at first use.
 */
package com.xj.inxfit.h5.utils

import android.content.Context
import android.os.Build
import app.common.MultiLanguageUtil
import app.localserver.LocalServerManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.utils.AppUtils
import java.util.HashMap

object H5Utils {
    /**
     * Sent to pages as jsbridge_version in the user agent built below.
     */
    val jsBridge_version: Int = 1
    private val mGson by lazy { Gson() }
    const val ONLINE_URL = "http://service.demoapp.example/"
    private val baseUrl: String
        get() = localInterfaceBaseUrl + "/#/"

    val localInterfaceBaseUrl: String
        get() = "http://127.0.0.1:" + LocalServerManager.port

    /**
     * Appended only to online URLs. It reads the version name through BaseApplication.instance!!,
     * so reading any online URL before the application instance exists throws.
     */
    private val parmas: String
        get() = "&app=demoapp-watch&v=" + AppUtils.getAppInfo(BaseApplication.instance!!).versionName

    val userPrivacyPolicyUrl: String
        get() = ONLINE_URL + "privacy?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val userAgreementUrl: String
        get() = ONLINE_URL + "agreement?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val serverProtectUrl: String
        get() = ONLINE_URL + "run?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val goRunPhoneDetailUrl: String
        get() = ONLINE_URL + "rundetail?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val goRunPhoneUrl: String
        get() = ONLINE_URL + "runphone?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val helpMoreUrl: String
        get() = ONLINE_URL + "helplist?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val helpProblemUrl: String
        get() = ONLINE_URL + "helpdevice?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val helpDetailUrl: String
        get() = ONLINE_URL + "helpdetail?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val helpUrl: String
        get() = ONLINE_URL + "help?lang=" + MultiLanguageUtil.getAppLanguage() + parmas

    val moveBloodUrl: String
        get() = baseUrl + "movespoz?lang=" + MultiLanguageUtil.getAppLanguage()


    val moveStepsUrl: String
        get() = baseUrl + "movesteps?lang=" + MultiLanguageUtil.getAppLanguage()

    val moveHotUrl: String
        get() = baseUrl + "moveheat?lang=" + MultiLanguageUtil.getAppLanguage()


    val moveDistanceUrl: String
        get() = baseUrl + "movedistance?lang=" + MultiLanguageUtil.getAppLanguage()


    val moveSleepUrl: String
        get() = baseUrl + "movesleep?lang=" + MultiLanguageUtil.getAppLanguage()


    val moveWeightUrl: String
        get() = baseUrl + "moveweight?lang=" + MultiLanguageUtil.getAppLanguage()

    val hrUrl: String
        get() = baseUrl + "movehrrest?lang=" + MultiLanguageUtil.getAppLanguage()

    val sportUrl: String
        get() = baseUrl + "sports?lang=" + MultiLanguageUtil.getAppLanguage()

    /**
     * Looks up the framework's status_bar_height dimension in pixels. If that identifier is not
     * found, the id is 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
        return res.getDimensionPixelSize(resourceId)
    }

    fun getUserAgentString(context: Context, old_userAgent: String): String {
        var userAgent = old_userAgent
        val resources = context.resources
        val scale = resources.getDisplayMetrics().density
        val statusBarHeight = getStatusBarHeight(context)
        val map = HashMap<String, Any>()
        // Converted from pixels to density-independent units; for example, 72 px at density 3.0
        // gives 24.0.
        map["statusBarHeight"] = (statusBarHeight / scale).toDouble()
        map["navigation_bar_height"] = 38
        map["platform"] = "android"
        map["system_type"] = Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT
        // Falls back to PC when the platform reports no model.
        map["cellphone_type"] = Build.MODEL ?: "PC"
        map["jsbridge_version"] = jsBridge_version
        map["lang"] = ""
        map["weight_unit"] = ""
        map["length_unit"] = ""
        // The JSON follows the literal marker directly, so the result is the old user agent, then
        // overseapub, then the whole map as one JSON object.
        userAgent += "overseapub" + mGson.toJson(map)
        return userAgent
    }

    /**
     * Flattens a JSON object into string parameters. Null, JSON-null and nested-object values and
     * empty strings are dropped, and other values are kept via asString. For example, {a:"x",
     * b:"", c:{}, d:5} gives {a=x, d=5}.
     */
    fun constructHttpParams(jsonObject: JsonObject): Map<String, String> {
        val map = HashMap<String, String>()
        for ((key, value) in jsonObject.entrySet()) {
            if (value != null && !value.isJsonNull && !value.isJsonObject && value.asString != null && value.asString.length > 0) {
                map[key] = value.asString
            }
        }
        return map
    }
}
