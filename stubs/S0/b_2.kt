// Stand-in for androidx.activity's obfuscated ActivityResultContract: a(context, input) makes the
// intent, g(intent, resultCode) parses the result.
package S0

import android.content.Intent
import c.r_2

abstract class b_2<I, O> {
    abstract fun a(context: r_2, input: I): Intent

    abstract fun g(intent: Intent?, resultCode: Int): O
}
