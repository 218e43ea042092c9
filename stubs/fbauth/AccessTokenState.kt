// Stand-in for the Facebook SDK's access token checks.
package fbauth

import M2.e_2
import java.util.Date

object AccessTokenState {
    @JvmStatic
    fun isCurrentAccessTokenActive(): Boolean {
        val token = e_2.g() ?: return false
        return Date().before(token.a)
    }
}
