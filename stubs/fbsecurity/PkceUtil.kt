// Stand-in for the Facebook SDK's PKCE helper: the S256 code challenge of a verifier.
package fbsecurity

import android.util.Base64
import fbcore.SdkException
import java.security.GeneralSecurityException
import java.security.MessageDigest

object PkceUtil {
    @JvmStatic
    fun generateCodeChallenge(codeVerifier: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
            return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (e: GeneralSecurityException) {
            throw SdkException(e.message)
        }
    }
}
