/*
 * A failed sign-in, carrying the exception that caused it.
 */
package outcome

import result.LoginResult

class FailedLoginResult(val exception: Exception) : LoginResult
