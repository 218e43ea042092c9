// Stand-in for androidx.activity's obfuscated StartActivityForResult contract.
package f

import android.content.Intent
import app.result.ActivityOutcome
import c.r_2

class b_2 : S0.b_2<Intent, ActivityOutcome>() {
    override fun a(context: r_2, input: Intent): Intent = input

    override fun g(intent: Intent?, resultCode: Int): ActivityOutcome = ActivityOutcome(resultCode, intent)
}
