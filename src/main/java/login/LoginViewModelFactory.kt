/*
 * Builds the LoginViewModel with a new LoginRepository that holds the given sign key, a
 * LoginSigner and the token storage; ViewModelProvider calls create only when its store has no
 * LoginViewModel yet.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import fbcore.TokenStorage
import repository.LoginRepository
import app.login.LoginSigner

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
class LoginViewModelFactory(private val signKey: String, private val storage: TokenStorage) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for LoginViewModel or any supertype of it; any other class falls
        // through to the exception.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(
                loginRepository = LoginRepository(
                    signKey,
                    LoginSigner(0),
                    storage
                )
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
