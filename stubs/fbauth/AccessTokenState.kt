// Stand-in for the Facebook SDK's access token checks.
package fbauth

import com.facebook.AccessToken
import java.util.Date

object AccessTokenState {
    @JvmStatic
    fun isCurrentAccessTokenActive(): Boolean {
        val token = AccessToken.getCurrentAccessToken() ?: return false
        return Date().before(token.expires)
    }
}
