/*
 * A successful sign-in; LoginRepository casts its data to LoginPayload.
 */
package outcome

import result.LoginResult

class SuccessLoginResult(val data: Any) : LoginResult
