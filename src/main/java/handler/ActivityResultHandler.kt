package handler

import E1.k_2
import android.view.View
import app.result.ActivityOutcome
import app.result.OutcomeCallback
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn

/** Result of the Google sign-in screen: keeps the account and verifies it, or hides the loading group. */
class ActivityResultHandler(private val activity: SdkLoginActivity, @JvmField val kind: Int) : OutcomeCallback {
    override fun onOutcome(o: Any?) {
        val account = GoogleSignIn.getSignedInAccountFromIntent((o as ActivityOutcome).data)
        if (account == null) {
            activity.binding.loading.visibility = View.GONE
            return
        }
        val storage = k_2.a(activity)
        synchronized(storage) {
            storage.b = account
        }
        activity.startVerify("gg" + account.b, account.e!!)
    }
}
