package login

import M2.e_2
import android.view.View
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import fbcore.FacebookCallback

/** Result of the Facebook sign-in: verifies the signed-in user, or hides the loading group. */
class LoginHelper(private val activity: SdkLoginActivity) : FacebookCallback {
    override fun onSuccess(token: e_2) {
        activity.startVerify("fb" + token.q, token.q)
    }

    override fun onCancel() {
        activity.binding.loading.visibility = View.GONE
    }
}
