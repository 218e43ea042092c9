/*
 * Sets up login screens that share one flow. setupLoginView builds a LoginViewModel whose
 * repository gets the sign key string resource and a TokenStorage over the private "user"
 * preferences. It then attaches observers to the form and result LiveData. performLogin signs the
 * account with LoginSigner and, on success, caches and persists the payload. It then posts either
 * a SignedAccount or the login_failed message to the same result LiveData. setupLoginView must run
 * before performLogin, because performLogin reads the lateinit view model.
 */
package login

import android.content.SharedPreferences
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cynomex.fuhy.R
import core.CoreActivity
import app.core.SavedStateRestorer
import core.StateRestoreListener
import fbcore.TokenStorage
import model.LoginPayload
import observers.LoadingObserver
import repository.SuccessLoginResult
import app.login.LoginSigner
import viewbinding.RootBinding

abstract class BaseLoginActivity : CoreActivity() {

    /**
     * Assigned in setupLoginView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginViewModel: LoginViewModel

    init {
        // Runs during construction, so the provider and the context listener are registered before
        // any saved state is restored.
        savedStateRegistryController.savedStateRegistry.registerSavedStateProvider("androidx:appcompat", SavedStateRestorer(this))
        addOnContextAvailableListener(StateRestoreListener(this))
    }

    fun setupLoginView(binding: RootBinding, loading: Group, loginUrl: String, loginFormStateObserve: Observer<in LoginFormState>) {
        setContentView(binding.root)
        val key = getString(R.string.login_sign_key)
        val sharedPref: SharedPreferences = getSharedPreferences("user", MODE_PRIVATE)
        val storage = TokenStorage(sharedPref)
        // Init view model
        val loginViewModelFactory = LoginViewModelFactory(key, storage)

        // ViewModelProvider keeps one LoginViewModel per activity store, so the factory builds it
        // only the first time and later calls reuse the existing repository.
        loginViewModel = ViewModelProvider(this, loginViewModelFactory)[LoginViewModel::class.java]
        loginViewModel.loginForm.observe(this, loginFormStateObserve)

        loginViewModel.loginResult.observe(this, LoadingObserver(loading, this, loginUrl, 8))

        // When the repository already holds a user, the result LiveData is seeded with it so
        // observers see a signed-in state without a new sign call.
        loginViewModel.loginRepository.cachedUser?.let {  account ->
            loginViewModel.mutableLoginResult.setValue(LoginResult(
                SignedAccount(
                    displayName = account.displayName,
                    account = account.account,
                    sign = account.sign,
                    time = account.time
                )
            ))
        }
        loading.visibility = View.GONE
    }

    fun performLogin(account: String, displayName: String) {
        val repository = loginViewModel.loginRepository
        // The sign key comes from the repository built by the factory; any result other than
        // SuccessLoginResult is treated as a failure below.
        val result = LoginSigner.login(displayName, account, repository.signKey)
        if (result is SuccessLoginResult) {
            val user = result.data as LoginPayload
            repository.cachedUser = user
            val storage = repository.storage
            try {
                val preferences = storage.preferences
                // Only account and display name are written, each through its own editor with
                // asynchronous apply(); sign and time stay only in the cached payload.
                preferences.edit().putString("KEY_ACCOUNT", user.account).apply()
                preferences.edit().putString("KEY_DISPLAY_NAME", user.displayName).apply()
            } catch (e: Exception) {
                // A storage error is printed and swallowed, so the login result is still posted
                // below.
                e.printStackTrace()
            }
        }
        val loginResult = loginViewModel.mutableLoginResult
        // The success check is made again so the result is posted whether or not persisting
        // succeeded.
        if (result is SuccessLoginResult) {
            val user = result.data as LoginPayload
            loginResult.setValue(LoginResult(
                SignedAccount(
                    displayName = user.displayName,
                    account = user.account,
                    sign = user.sign,
                    time = user.time
                )
            ))
        } else {
            // The error is a string resource id, not a message text.
            loginResult.setValue(LoginResult(error = R.string.login_failed))
        }
    }

    companion object {
        /**
         * Equals the mode that LoginButtonListener handles as the debug-login branch.
         */
        const val DEFAULT_MODE = 0
    }
}
