// Stand-in for Google Sign-In's account: its id (b) and id token (e).
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount(@JvmField val b: String?, @JvmField val e: String?)
