/*
 * Login outcome: a signed account on success, a string resource id on failure.
 */
package login

data class LoginResult(
    val success: SignedAccount? = null,
    val error: Int? = null
)
