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
                deActivity.performLogin(dePayload.text.toString(), dePayload.text.toString())
            }
            else -> {
                val ggHandler = target as ActivityResultLauncher<Intent>
                val sdkActivity = payload as SdkLoginActivity
                loading.visibility = View.VISIBLE
                try{
                    val options = GoogleSignInOptions.s
                    Checks.requireNotNull(options)
                    val scopes = HashSet(options.b)
                    val serverAuthCodeRequested = options.e
                    val forceCodeForRefreshToken = options.f
                    val previousServerId = options.i
                    val account = options.c
                    val hostedDomain = options.p
                    val extensions = GoogleSignInOptions.J0(options.q)
                    val logSessionId = options.r
                    scopes.add(GoogleSignInOptions.t)
                    scopes.add(GoogleSignInOptions.u)
                    val serverId = sdkActivity.getString(R.string.server_client_id)
                    Checks.requireNotEmpty(serverId)
                    Checks.requireArgument(
                        "two different server client ids provided",
                        previousServerId == null || previousServerId == serverId
                    )
                    if (scopes.contains(GoogleSignInOptions.w)) {
                        val scope = GoogleSignInOptions.v
                        if (scopes.contains(scope)) {
                            scopes.remove(scope)
                        }
                    }
                    if (account == null || !scopes.isEmpty()) {
                        scopes.add(GoogleSignInOptions.u)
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
                    ggHandler.launch(googleSignInClient.signInIntent)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    loading.visibility = View.GONE
                }
            }
        }
    }
}
