// Stand-in for the Facebook SDK's login manager: turns the sign-in screen's result into the current token and a callback.
package d1

import M2.e_2
import android.app.Activity
import android.content.Intent
import fbcore.FacebookCallback
import fbcore.LoginPermissions
import fblogin.LoggerProvider
import fblogin.LoginCode
import fblogin.PendingLoginRequest
import fbinternal.Utility
import java.util.Date

class E_2 {
    val targetApp = TargetApp.FACEBOOK

    fun onActivityResult(resultCode: Int, data: Intent?, callback: FacebookCallback?): Boolean {
        val userId = data?.getStringExtra("com.facebook.userId")
        if (resultCode != Activity.RESULT_OK || userId == null) {
            callback?.onCancel()
            return true
        }
        val token = e_2(Date(data.getLongExtra("com.facebook.expires", 0)), userId)
        e_2.setCurrentAccessToken(token)
        callback?.onSuccess(token)
        return true
    }

    enum class TargetApp(val label: String) {
        FACEBOOK("facebook")
    }

    companion object {
        @JvmField
        val c = Any()

        @JvmField
        @Volatile
        var e: E_2? = null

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
