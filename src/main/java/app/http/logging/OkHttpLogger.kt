/*
 * Routes every OkHttp logging interceptor message into Logger's network log directory.
 */
package app.http.logging

import app.log2.Logger
import okhttp3.logging.HttpLoggingInterceptor

open class OkHttpLogger : HttpLoggingInterceptor.Logger {

    @JvmField
    val tag = "okhttp"

    override fun log(message: String) {
        Logger.writeLog(Logger.networkLogDir, message)
    }
}
