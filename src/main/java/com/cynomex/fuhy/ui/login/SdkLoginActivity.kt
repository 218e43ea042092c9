/*
 * Inflates the SDK login layout, builds a SdkLoginBinding once every required view is found, and
 * sets up two sign-in paths. For Facebook, it creates the FacebookSdkManager singleton if needed,
 * stores a LoginManagerCallback under the login request code in a registry made for this activity,
 * and gives that registry to the Facebook button's listener. For Google, it registers an
 * activity-result launcher and gives it to the Google button's listener. During onCreate, an
 * existing Facebook token or a saved Google account can already start verification through
 * startVerify, which forwards to performLogin from BaseLoginActivity.
 */
package com.cynomex.fuhy.ui.login

import action.LoginRetryAction
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.cynomex.fuhy.R
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.Storage
import databinding.SdkLoginBinding
import fbinternal.ActivityResultHelper
import fbinternal.LoginType
import fblogin.FacebookSdkManager
import fblogin.LoginManagerCallback
import handler.ActivityResultHandler
import login.BaseLoginActivity
import login.FacebookLoginListener
import login.LoginButtonListener
import login.LoginHelper
import java.util.Date

/**
 * SDK 登录界面：使用第三方 SDK（Facebook/Google）登录。
 */
class SdkLoginActivity : BaseLoginActivity() {

    lateinit var binding: SdkLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_sdk_login, null, false)
        val layout = view as ConstraintLayout

        // 逐个查找布局中的子视图，缺失时抛出异常。
        var missingId = R.id.fb_login
        // Each lookup sets missingId first, so a failed lookup reports its own ID. The three
        // loading views are checked but only the group is kept.
        val fbLogin = ViewBindings.findChildViewById<Button>(view, R.id.fb_login)
        if (fbLogin != null) {
            missingId = R.id.gg_login
            val ggLogin = ViewBindings.findChildViewById<Button>(view, R.id.gg_login)
            if (ggLogin != null) {
                missingId = R.id.loading
                val loading = ViewBindings.findChildViewById<Group>(view, R.id.loading)
                if (loading != null) {
                    missingId = R.id.loading_image
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.loading_image) != null) {
                        missingId = R.id.loading_progress
                        if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading_progress) != null) {
                            binding = SdkLoginBinding(layout, fbLogin, ggLogin, loading)

                            setupLoginView(
                                binding,
                                binding.loading,
                                getString(R.string.app_url),
                                LoginRetryAction(7, fbLogin, binding.ggLogin)
                            )

                            // Facebook 登录：取得单例并注册登录回调。
                            val callbackRegistry = ActivityResultHelper()
                            // A new manager is created only when none exists. The lock guards the
                            // assignment.
                            if (FacebookSdkManager.instance == null) {
                                synchronized(FacebookSdkManager.lock) {
                                    FacebookSdkManager.instance = FacebookSdkManager()
                                }
                            }
                            // If FacebookSdkManager.instance is still null here, this throws instead
                            // of continuing with a null manager.
                            val manager = FacebookSdkManager.instance
                                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                            val helper = LoginHelper(this)
                            val requestCode = LoginType.Login.toRequestCode()
                            val callback = LoginManagerCallback(manager, helper)
                            // The callback is keyed by the request code for LoginType.Login, and
                            // this registry is the one passed to the Facebook button listener
                            // below.
                            callbackRegistry.callbacksByRequestCode.put(requestCode, callback)
                            fbLogin.setOnClickListener(FacebookLoginListener(binding.loading, manager, this, callbackRegistry))

                            // The current token can already exist when the activity is created, so
                            // this check can start verification before any button is pressed.
                            val token = AccessToken.getCurrentAccessToken()
                            // Verification starts only for a non-null token whose field expires is
                            // earlier than the current time.
                            if (token != null && Date().after(token.expires)) {
                                // The key is "fb" plus the user id, so a user id of 123 gives the
                                // key fb123. The user id is also passed as the second argument.
                                startVerify("fb" + token.userId, token.userId)
                            }

                            // Google 登录：通过结果回调接收登录结果。
                            val contract = StartActivityForResult()
                            // AndroidX requires registerForActivityResult to be called before the
                            // lifecycle reaches STARTED, and calling it in onCreate meets that
                            // rule.
                            val launcher = registerForActivityResult(contract, ActivityResultHandler(this, 13))
                            // The listener gets the loading group, the launcher, this activity and
                            // the value 1.
                            binding.ggLogin.setOnClickListener(LoginButtonListener(binding.loading, launcher, this, 1))

                            // 已登录 Google 账号时直接验证。
                            val storage = Storage.getInstance(this)
                            // The saved account is read while holding the storage object's monitor.
                            val account: GoogleSignInAccount? = synchronized(storage) {
                                // This is null when no default Google account is saved, and then
                                // no verification starts.
                                storage.savedDefaultGoogleSignInAccount
                            }
                            if (account != null) {
                                // The !! operators throw NullPointerException if the saved account
                                // has no id or no ID token. An id of 42 gives the key gg42.
                                startVerify("gg" + account.id!!, account.idToken!!)
                            }
                            return
                        }
                    }
                }
            }
        }
        // missingId names the first view whose lookup returned null, just as in the debug login
        // screen.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /** Both sign-in paths end here: [key] is the account that is signed in. */
    fun startVerify(key: String, token: String) {
        // key is passed as both arguments to performLogin, so fb123 goes in both positions.
        performLogin(key, key)
    }
}
