package repository

import app.login.LoginSigner
import fbcore.TokenStorage
import model.LoginPayload

/** Keeps the signed-in user; a user stored by an earlier sign-in is read back and signed again. */
class LoginRepository(val signKey: String, val dataSource: LoginSigner, val storage: TokenStorage) {

    var cachedUser: LoginPayload? = storage.preferences.getString("KEY_ACCOUNT", null)?.let { account ->
        val displayName = storage.preferences.getString("KEY_DISPLAY_NAME", account)!!
        (LoginSigner.login(displayName, account, signKey) as? SuccessLoginResult)?.data as LoginPayload?
    }
}
