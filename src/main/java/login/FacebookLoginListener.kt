/*
 * Starts a Facebook login when its view is clicked. It builds a request with a code verifier and
 * challenge, using S256 and falling back to a plain challenge. It logs a login-start event and
 * registers a CallbackAdapter for the login request code in ActivityResultHelper's shared callback
 * map. It then launches FacebookActivity through a LoginLauncher, and the result later reaches
 * fbLoginManager via that adapter. If FacebookActivity cannot be resolved or started, the attempt
 * is logged as an ERROR completion and an SdkException is thrown out of onClick.
 */
package login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.Group
import collectionutils.PermissionSet
import collectionutils.PermissionSetHelper
import com.facebook.FacebookActivity
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import crashshield.CrashShield
import fbauth.AccessTokenState
import fbcore.CallbackManagerHolder
import fbcore.LoginPermissions
import fbcore.SdkException
import fbinternal.ActivityResultHelper
import fbinternal.LoginType
import fbinternal.Utility
import fblogin.CallbackAdapter
import fblogin.FacebookSdkManager
import fblogin.LoggerProvider
import fblogin.LoginCode
import fblogin.LoginConfig
import fblogin.LoginLauncher
import fblogin.LoginRequestType
import fblogin.PendingLoginRequest
import fbsecurity.PkceUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class FacebookLoginListener(
    val loading: Group,
    val fbLoginManager: FacebookSdkManager,
    val activity: SdkLoginActivity,
    callbackManagerImpl: ActivityResultHelper
) : View.OnClickListener {

    /**
     * Passed to the LoginLauncher so the activity result is routed through this holder.
     */
    val callbackManager: CallbackManagerHolder = callbackManagerImpl

    override fun onClick(v: View?) {
        loading.visibility = View.VISIBLE
        val permissions = PermissionSetHelper.listOf("public_profile")
        val loginConfig = LoginConfig(permissions)
        // Starts as S256 and switches to PLAIN only in the catch, where the verifier itself is
        // sent as the challenge.
        var codeChallengeMethod = LoginRequestType.S256
        val challengeB64 = try {
            PkceUtil.generateCodeChallenge(loginConfig.codeVerifier)
        } catch (e: SdkException) {
            // Fall back to plain when the challenge can't be generated
            codeChallengeMethod = LoginRequestType.PLAIN
            loginConfig.codeVerifier
        }

        val permissionSet = PermissionSet.toSet(loginConfig.permissions)
        val applicationId = LoginPermissions.getApplicationId()
        // A fresh random auth id per click links the start log event to this request.
        val authId = UUID.randomUUID().toString()
        val request =
            PendingLoginRequest(
                permissionSet,
                applicationId,
                authId,
                fbLoginManager.targetApp,
                loginConfig.authType,
                loginConfig.codeVerifier,
                challengeB64,
                codeChallengeMethod
            )

        // Marked as a re-request when an access token is already active.
        request.isRerequest = AccessTokenState.isCurrentAccessTokenActive()
        request.pageId = null
        request.resetState = false
        request.familyLogin = false
        request.skipAccountDedup = false
        val launcher = LoginLauncher(activity, callbackManager)

        val logger = LoggerProvider.INSTANCE.getLogger(activity)
        if (logger != null) {
            // familyLogin is set to false just above, so this always picks
            // "fb_mobile_login_start".
            val eventName = if (request.familyLogin) "foa_mobile_login_start" else "fb_mobile_login_start"
            // Logging is skipped when CrashShield has flagged the logger, and any throwable raised
            // while logging goes to CrashShield instead of escaping onClick.
            if (!CrashShield.isObjectCrashing(logger)) {
                try {
                    val bundle = Utility.newLoggingBundle(request.authId)
                    // A JSON failure drops only the extras; the event is still logged with the
                    // base bundle.
                    try {
                        val extras = JSONObject()
                        extras.put("login_behavior", "NATIVE_WITH_FALLBACK")
                        extras.put("request_code", LoginType.Login.toRequestCode())
                        extras.put("permissions", TextUtils.join(",", request.permissions))
                        extras.put("default_audience", request.defaultAudience.toString())
                        extras.put("isReauthorize", request.isRerequest)
                        val facebookVersion = logger.facebookVersion
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion)
                        }
                        val targetApp = request.targetApp
                        if (targetApp != null) {
                            extras.put("target_app", targetApp.label)
                        }
                        // All extras travel as a single JSON string under the "6_extras" key.
                        bundle.putString("6_extras", extras.toString())
                    } catch (e: JSONException) {
                        // extras are best-effort
                    }
                    logger.eventLogger.logEvent(bundle, eventName)
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(logger, e)
                }
            }
        }

        val registry = ActivityResultHelper.registry
        val loginType = LoginType.Login
        val requestCode = loginType.toRequestCode()
        val callbackAdapter = CallbackAdapter(fbLoginManager)
        // Checked and inserted under the registry lock; the first adapter stored for this request
        // code stays, and later clicks do not replace it.
        synchronized(registry) {
            val callbacks = ActivityResultHelper.callbacks
            if (!callbacks.containsKey(requestCode)) {
                callbacks[requestCode] = callbackAdapter
            }
        }

        val intent = Intent()
        intent.setClass(LoginPermissions.getApplicationContext(), FacebookActivity::class.java)
        intent.action = request.loginBehavior.toString()
        val bundle = Bundle()
        bundle.putParcelable("request", request)
        intent.putExtra("com.facebook.LoginFragment:Request", bundle)
        // resolveActivity returns null when no activity matches the intent, in which case control
        // skips straight to the error path.
        if (LoginPermissions.getApplicationContext().packageManager.resolveActivity(intent, 0) != null) {
            try {
                loginType.toRequestCode()
                launcher.startActivityForResult(intent)
                // Returning here means the error below runs only when resolving or starting the
                // activity failed.
                return
            } catch (e: ActivityNotFoundException) {
            }
        }
        val exception = SdkException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
        // The failed attempt is logged as an ERROR completion before the exception is thrown to
        // the caller.
        FacebookSdkManager.logCompleteLogin(launcher.owner, LoginCode.ERROR, null, exception, false, request)
        throw exception
    }

}
