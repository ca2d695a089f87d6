package app.util

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * JSON through one shared Gson.
 */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * null for null or blank text.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? =
        if (json.isNullOrBlank()) null else gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? =
        if (json.isNullOrBlank()) null else gson.fromJson<T>(json, type)
}

/**
 * This value as JSON for a log line, or its toString() when Gson cannot write it (framework
 * objects).
 */
fun Any?.toLogString(): String =
    try {
        GsonUtil.toJson(this)
    } catch (e: Throwable) {
        toString()
    }

/**
 * This value as JSON.
 */
@JvmName("anyToJson")
fun Any?.toJson(): String = GsonUtil.toJson(this)

/**
 * Any value as text for a log line (see toLogString); never throws.
 */
fun toJson(value: Any?): String = value.toLogString()

fun <T> fromJson(json: String?, type: Class<T>): T? = GsonUtil.fromJson(json, type)
