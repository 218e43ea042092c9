/*
 * Builds a signed login payload. login takes the current time in milliseconds as a string and
 * passes it with the account and key to md5Signature. It packs the name, account, signature and
 * timestamp into a LoginPayload and returns it as a success result. Any throwable becomes a failed
 * result wrapping an IOException. The constructors run their own setup: one registers a config
 * with BillingBase.
 */
package app.login

import android.os.Process
import billing.BillingBase
import config.ConfigProvider
import outcome.FailedLoginResult
import outcome.SuccessLoginResult
import payload.LoginPayload
import result.LoginResult
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap

class LoginSigner : LoginService {
    companion object {
        @Volatile
        @JvmField
        var instance: LoginSigner? = null

        @JvmStatic
        fun login(displayName: String, account: String, signKey: String): LoginResult {
            // Catching Throwable rather than Exception means errors such as a missing digest
            // algorithm also become a FailedLoginResult instead of escaping.
            return try {
                val timestamp = System.currentTimeMillis().toString()
                // For account "a", timestamp "123" and key "k", the hashed string is "a123k".
                val signature = md5Signature(account, timestamp, signKey)
                val payload = LoginPayload(displayName, account, signature, timestamp)
                SuccessLoginResult(payload)
            } catch (e: Throwable) {
                FailedLoginResult(IOException("Error logging in", e))
            }
        }

        // Lowercase hex MD5 of account + timestamp + signKey
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun md5Signature(account: String, timestamp: String, signKey: String): String {
            val md5 = MessageDigest.getInstance("MD5")
            val signString = account + timestamp + signKey
            // Kotlin's toByteArray encodes as UTF-8, and "%02x" turns each of the 16 digest bytes
            // into two hex digits, even negative ones, giving 32 characters.
            val md5Str = signString.toByteArray().let {
                md5.digest(it)
            }.joinToString(""){
                "%02x".format(it)
            }
            return md5Str
        }
    }

    /**
     * The config is registered with BillingBase before this instance is usable.
     */
    constructor(config: ConfigProvider) {
        BillingBase.register(config)
        ConcurrentHashMap<Any, Any>()
    }

    constructor() {
        Process.myTid()
    }

    constructor(i: Int)
}
