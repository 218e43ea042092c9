package handler

import E1.k_2
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn

/** Result of the Google sign-in screen: keeps the account and verifies it, or hides the loading group. */
class ActivityResultHandler(private val activity: SdkLoginActivity, @JvmField val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(o: ActivityResult) {
        val account = GoogleSignIn.getSignedInAccountFromIntent(o.data)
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
