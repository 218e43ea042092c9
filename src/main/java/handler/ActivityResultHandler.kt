package handler

import android.view.View
import app.result.ActivityOutcome
import app.result.OutcomeCallback
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.internal.Storage

/** Result of the Google sign-in screen: keeps the account and verifies it, or hides the loading group. */
class ActivityResultHandler(private val activity: SdkLoginActivity, @JvmField val kind: Int) : OutcomeCallback {
    override fun onOutcome(o: Any?) {
        val account = GoogleSignIn.getSignedInAccountFromIntent((o as ActivityOutcome).data)
        if (account == null) {
            activity.binding.loading.visibility = View.GONE
            return
        }
        val storage = Storage.getInstance(activity)
        synchronized(storage) {
            storage.savedDefaultGoogleSignInAccount = account
        }
        activity.startVerify("gg" + account.id, account.idToken!!)
    }
}
