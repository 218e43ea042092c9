/*
 * Handles the Google sign-in intent's result for SdkLoginActivity. With an account, it saves the
 * account as the default sign-in and hands it to startVerify; without one, loading stops.
 */
package handler

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.internal.Storage

/** Result of the Google sign-in screen: keeps the account and verifies it, or hides the loading group. */
class ActivityResultHandler(private val activity: SdkLoginActivity, @JvmField val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(o: ActivityResult) {
        val account = GoogleSignIn.getSignedInAccountFromIntent(o.data)
        if (account == null) {
            activity.binding.loading.visibility = View.GONE
            return
        }
        val storage = Storage.getInstance(activity)
        // Locks the shared Storage instance so the save does not race other users of it.
        synchronized(storage) {
            storage.savedDefaultGoogleSignInAccount = account
        }
        // The gg prefix keeps Google ids apart from the fb ones of LoginHelper; idToken!! throws
        // when the token is missing.
        activity.startVerify("gg" + account.id, account.idToken!!)
    }
}
