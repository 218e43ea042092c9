// Stand-in for an installation auth token result: the token, when it expires and its status.
package tokens

class AuthToken(
    @JvmField val token: String?,
    @JvmField val tokenExpirationTimestamp: Long?,
    @JvmField val status: TokenStatus?
)
