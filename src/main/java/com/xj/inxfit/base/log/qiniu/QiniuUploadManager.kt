/*
 * Holds a shared Qiniu UploadManager and a lazily built upload token. The token is a policy JSON
 * with a scope and a deadline in epoch seconds. The policy is URL-safe Base64 encoded, signed with
 * HMAC-SHA1 under the credentials' signing key, and joined as accessKey:signature:encodedPolicy.
 */
package com.xj.inxfit.base.log.qiniu

import app.module.shared.base.log.qiniu.QiniuCredentials
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.utils.StringMap
import com.qiniu.android.utils.StringUtils
import com.qiniu.android.utils.UrlSafeBase64
import com.google.gson.Gson
import java.io.File
import java.security.GeneralSecurityException
import javax.crypto.Mac

object QiniuUploadManager {

    /**
     * Declared with = rather than by, so this is a Lazy and callers read uploadManager.value to
     * get the single instance.
     */
    val uploadManager = lazy {
        UploadManager()
    }

    var pendingUploadFile: File? = null

    private val token by lazy {
        val c = QiniuCredentials.create("YOUR_QINIU_ACCESS_KEY", "YOUR_QINIU_SECRET_KEY")
        // Computed once on first read, so the deadline is 3600 seconds after that read; a read at
        // 1000 s gives 4600.
        val deadLine = System.currentTimeMillis() / 1000 + 3600
        val policy = StringMap()
        policy.put("scope", "inxfit-app-log")
        policy.put("deadline", deadLine)
        val policyString = Gson().toJson(policy.map())
        val encodedPolicy = UrlSafeBase64.encodeToString(StringUtils.utf8Bytes(policyString))
        buildString {
            val policyBytes = StringUtils.utf8Bytes(encodedPolicy)
            // If the HMAC cannot be created or initialised, the error is wrapped in
            // IllegalArgumentException and thrown out of the lazy initializer.
            val mac: Mac = try {
                Mac.getInstance("HmacSHA1").also {
                    it.init(c.signingKey)
                }
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
                throw IllegalArgumentException(e)
            }
            val digest = UrlSafeBase64.encodeToString(mac.doFinal(policyBytes))
            append(c.accessKey).apply {
                append(':').append(digest)
                append(':').append(encodedPolicy)
            }
        }
    }
}
