// Stand-in for an installation auth token's response code.
package tokens

enum class TokenStatus {
    OK,
    BAD_CONFIG,
    AUTH_ERROR
}
