// Stand-in for the Facebook SDK's login configuration: the permissions and a PKCE code verifier.
package fblogin

import java.util.UUID

class LoginConfig(val permissions: Collection<*>) {
    // 73 characters of the verifier's allowed set (RFC 7636: 43 to 128)
    val codeVerifier: String = UUID.randomUUID().toString() + UUID.randomUUID()

    val authType = "rerequest"
}
