// Stand-in for an obfuscated SDK helper: the login logger's bundle (and a client setting of kind 19 for Google sign-in).
package fbinternal

import android.os.Bundle

class Utility(@JvmField val kind: Int) {
    companion object {
        @JvmStatic
        fun newLoggingBundle(authId: String): Bundle {
            val bundle = Bundle()
            bundle.putLong("1_timestamp_ms", System.currentTimeMillis())
            bundle.putString("0_auth_logger_id", authId)
            return bundle
        }
    }
}
