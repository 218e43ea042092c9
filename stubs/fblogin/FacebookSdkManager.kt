// Stand-in for the Facebook SDK's login manager (LoginManager), under the name the click listener uses: turns the
// sign-in screen's result into the current token and a callback.
package fblogin

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import fbcore.FacebookCallback
import fbcore.LoginPermissions
import fbinternal.Utility
import java.util.Date

class FacebookSdkManager {
    val targetApp = TargetApp.FACEBOOK

    /**
     * Every failure ends in onCancel here, whereas the SDK's LoginManager reports errors through
     * onError.
     */
    fun onActivityResult(resultCode: Int, data: Intent?, callback: FacebookCallback?): Boolean {
        val userId = data?.getStringExtra("com.facebook.userId")
        if (resultCode != Activity.RESULT_OK || userId == null) {
            callback?.onCancel()
            return true
        }
        val token = AccessToken(Date(data.getLongExtra("com.facebook.expires", 0)), userId)
        AccessToken.setCurrentAccessToken(token)
        callback?.onSuccess(token)
        return true
    }

    enum class TargetApp(val label: String) {
        FACEBOOK("facebook")
    }

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        @Volatile
        var instance: FacebookSdkManager? = null

        /**
         * This drops resultExtraData and wasLoginActivityTried, which the SDK adds to the logged
         * event's extras.
         */
        @JvmStatic
        fun logCompleteLogin(
            context: Activity?,
            code: LoginCode,
            resultExtraData: Map<String, String>?,
            exception: Exception?,
            wasLoginActivityTried: Boolean,
            request: PendingLoginRequest
        ) {
            val bundle = Utility.newLoggingBundle(request.authId)
            bundle.putString("2_result", code.loggingValue)
            bundle.putString("5_error_message", exception?.message)
            LoggerProvider.INSTANCE.getLogger(context ?: LoginPermissions.getApplicationContext())
                .eventLogger.logEvent(bundle, "fb_mobile_login_complete")
        }
    }
}
