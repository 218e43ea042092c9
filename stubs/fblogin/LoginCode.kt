// Stand-in for the Facebook SDK's login result codes as logged.
package fblogin

enum class LoginCode(val loggingValue: String) {
    ERROR("error")
}
