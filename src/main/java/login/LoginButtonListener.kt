/*
 * Handles clicks for two login buttons, with the branch chosen by mode. Mode 0 treats target as
 * DebugLoginActivity and payload as an EditText, and calls performLogin with the field's text. Any
 * other mode treats target as an ActivityResultLauncher and payload as SdkLoginActivity, and
 * launches Google sign-in. The casts sit outside any try, so a target or payload that doesn't
 * match the mode throws ClassCastException. Both branches show the loading group first.
 */
package login

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.Group
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.cynomex.fuhy.R
import com.cynomex.fuhy.ui.login.DebugLoginActivity
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import fbinternal.Utility
import gmsauth.AuthApis
import gmsclient.GoogleSignInApiClient
import gmscommon.Checks
import java.util.ArrayList
import java.util.HashSet

class LoginButtonListener(
    val loading: Group,
    val target: Any,
    val payload: KeyEvent.Callback,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                val deActivity = target as DebugLoginActivity
                val dePayload = payload as EditText
                loading.visibility = View.VISIBLE
                // The same field text is passed as both account and display name.
                deActivity.performLogin(dePayload.text.toString(), dePayload.text.toString())
            }
            else -> {
                val ggHandler = target as ActivityResultLauncher<Intent>
                val sdkActivity = payload as SdkLoginActivity
                loading.visibility = View.VISIBLE
                try{
                    // Copies every field of the default sign-in options so a new options object
                    // can be built that requests an ID token for this app's server client id.
                    val options = GoogleSignInOptions.DEFAULT_SIGN_IN
                    Checks.requireNotNull(options)
                    val scopes = HashSet(options.scopes)
                    val serverAuthCodeRequested = options.isServerAuthCodeRequested
                    val forceCodeForRefreshToken = options.isForceCodeForRefreshToken
                    val previousServerId = options.serverClientId
                    val account = options.account
                    val hostedDomain = options.hostedDomain
                    val extensions = GoogleSignInOptions.extensionMap(options.extensions)
                    val logSessionId = options.logSessionId
                    scopes.add(GoogleSignInOptions.SCOPE_EMAIL)
                    scopes.add(GoogleSignInOptions.SCOPE_OPENID)
                    val serverId = sdkActivity.getString(R.string.server_client_id)
                    Checks.requireNotEmpty(serverId)
                    // Throws if the default options already carry a different server client id;
                    // the catch below then hides the loading group.
                    Checks.requireArgument(
                        "two different server client ids provided",
                        previousServerId == null || previousServerId == serverId
                    )
                    // The games-lite scope is dropped when the full games scope is present.
                    if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
                        val scope = GoogleSignInOptions.SCOPE_GAMES_LITE
                        if (scopes.contains(scope)) {
                            scopes.remove(scope)
                        }
                    }
                    // Email and openid were added above, so scopes is never empty here and openid
                    // is added again, which leaves the HashSet unchanged.
                    if (account == null || !scopes.isEmpty()) {
                        scopes.add(GoogleSignInOptions.SCOPE_OPENID)
                    }
                    // Options with an ID token requested for the server client id
                    val signInOptions = GoogleSignInOptions(
                        3,
                        ArrayList(scopes),
                        account,
                        true,
                        serverAuthCodeRequested,
                        forceCodeForRefreshToken,
                        serverId,
                        hostedDomain,
                        extensions,
                        logSessionId
                    )
                    val googleSignInClient = GoogleSignInApiClient(sdkActivity, AuthApis.signInApi, signInOptions, Utility(19))
                    // The sign-in result comes back through the launcher's registered callback,
                    // not through this listener.
                    ggHandler.launch(googleSignInClient.signInIntent)
                }
                catch (e: Exception) {
                    // Any failure while building or launching sign-in hides the loading group so
                    // the screen does not stay busy.
                    e.printStackTrace()
                    loading.visibility = View.GONE
                }
            }
        }
    }
}
