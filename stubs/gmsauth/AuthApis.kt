// Stand-in for Google Play services' auth APIs: the name of the sign-in API a client is built for.
package gmsauth

object AuthApis {
    @JvmField
    val signInApi = "Auth.GOOGLE_SIGN_IN_API"
}
