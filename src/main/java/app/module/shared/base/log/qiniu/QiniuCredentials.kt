package app.module.shared.base.log.qiniu

import com.qiniu.android.utils.StringUtils
import javax.crypto.spec.SecretKeySpec

/**
 * Qiniu key pair for signing upload policies: the access key, and the secret key as an
 * HmacSHA1 signing key.
 */
class QiniuCredentials private constructor(val accessKey: String, val signingKey: SecretKeySpec) {

    companion object {
        @JvmStatic
        fun create(accessKey: String, secretKey: String): QiniuCredentials {
            return QiniuCredentials(accessKey, SecretKeySpec(StringUtils.utf8Bytes(secretKey), "HmacSHA1"))
        }
    }
}
