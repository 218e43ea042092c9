/*
 * Holds the repository and two LiveData streams, form state and login result. Each public name
 * refers to the same MutableLiveData object, so a write through either name reaches the same
 * observers.
 */
package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import repository.LoginRepository

class LoginViewModel(val loginRepository: LoginRepository) : ViewModel() {

    val mutableLoginForm = MutableLiveData<LoginFormState>()
    val loginForm: MutableLiveData<LoginFormState> = mutableLoginForm

    val mutableLoginResult = MutableLiveData<LoginResult>()
    val loginResult: MutableLiveData<LoginResult> = mutableLoginResult

}
