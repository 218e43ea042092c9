// Stand-in for the obfuscated base activity of androidx.activity: a ComponentActivity whose
// j(callback, contract) is registerForActivityResult.
package c

import S0.b_2
import activityresult.ResultLauncher
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import app.result.OutcomeCallback

open class r_2 : ComponentActivity() {

    fun <I, O> j(callback: OutcomeCallback, contract: b_2<I, O>): ResultLauncher {
        val activity = this
        val launcher = registerForActivityResult(object : ActivityResultContract<I, O>() {
            override fun createIntent(context: Context, input: I): Intent = contract.a(activity, input)
            override fun parseResult(resultCode: Int, intent: Intent?): O = contract.g(intent, resultCode)
        }) { callback.onOutcome(it) }
        @Suppress("UNCHECKED_CAST")
        return ResultLauncher { launcher.launch(it as I) }
    }
}
