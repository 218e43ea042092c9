// Stand-in for Google Sign-In's account: its id and id token.
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount(@JvmField val id: String?, @JvmField val idToken: String?)
