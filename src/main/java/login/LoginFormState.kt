/*
 * Per-field error codes, null meaning no error, plus overall form validity.
 */
package login

data class LoginFormState(
    val usernameError: Int? = null,
    val passwordError: Int? = null,
    val isDataValid: Boolean = false
)
