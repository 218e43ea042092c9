// Stand-in for the Facebook SDK's PKCE code challenge methods.
package fblogin

enum class LoginRequestType {
    S256,
    PLAIN
}
