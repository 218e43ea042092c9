package action

import android.widget.EditText
import com.cynomex.fuhy.R
import login.BaseLoginActivity
import login.LoginFormState

/** Checks the name in [editText] and posts the form state to the view model's loginForm. */
class AfterTextChangedAction(
    @JvmField val kind: Int,
    private val activity: BaseLoginActivity,
    private val editText: EditText
) : () -> Unit {
    override fun invoke() {
        val username = editText.text.toString()
        activity.loginViewModel.loginForm.setValue(
            if (username.isBlank()) LoginFormState(usernameError = R.string.invalid_username)
            else LoginFormState(isDataValid = true)
        )
    }
}
