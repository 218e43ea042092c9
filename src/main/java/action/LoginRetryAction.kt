package action

import android.widget.Button
import androidx.lifecycle.Observer
import login.LoginFormState

/** The SDK screen's form observer: both sign-in buttons follow the form's validity. */
class LoginRetryAction(
    @JvmField val kind: Int,
    private val fbLogin: Button,
    private val ggLogin: Button
) : Observer<LoginFormState> {
    override fun onChanged(value: LoginFormState) {
        fbLogin.isEnabled = value.isDataValid
        ggLogin.isEnabled = value.isDataValid
    }
}
