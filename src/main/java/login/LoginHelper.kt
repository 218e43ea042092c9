package login

import android.view.View
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import com.facebook.AccessToken
import fbcore.FacebookCallback

/** Result of the Facebook sign-in: verifies the signed-in user, or hides the loading group. */
class LoginHelper(private val activity: SdkLoginActivity) : FacebookCallback {
    override fun onSuccess(token: AccessToken) {
        activity.startVerify("fb" + token.userId, token.userId)
    }

    override fun onCancel() {
        activity.binding.loading.visibility = View.GONE
    }
}
