// Stand-in for Google Sign-In's client: its sign-in intent opens the sign-in screen stand-in.
package gmsclient

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import fbinternal.Utility

class GoogleSignInApiClient(
    private val context: Context,
    api: String,
    options: GoogleSignInOptions,
    settings: Utility
) {
    val signInIntent: Intent
        get() = Intent(context, SignInHubActivity::class.java).setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN")
}
