// Stand-in for the obfuscated base activity of androidx.activity: a ComponentActivity whose
// j(callback, contract) is registerForActivityResult. An intent-sender request (e.l_2) reaches the
// registry as androidx's IntentSenderRequest, which it starts for a result.
package c

import S0.b_2
import activityresult.ResultLauncher
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult.Companion.EXTRA_INTENT_SENDER_REQUEST
import app.result.OutcomeCallback
import e.l_2

open class r_2 : ComponentActivity() {

    fun <I, O> j(callback: OutcomeCallback, contract: b_2<I, O>): ResultLauncher {
        val activity = this
        val launcher = registerForActivityResult(object : ActivityResultContract<I, O>() {
            override fun createIntent(context: Context, input: I): Intent = contract.a(activity, input).also {
                @Suppress("DEPRECATION")
                val request = it.getParcelableExtra<Parcelable>(EXTRA_INTENT_SENDER_REQUEST) as? l_2 ?: return@also
                it.putExtra(EXTRA_INTENT_SENDER_REQUEST, IntentSenderRequest.Builder(request.a)
                    .setFillInIntent(request.b).setFlags(request.d, request.c).build())
            }
            override fun parseResult(resultCode: Int, intent: Intent?): O = contract.g(intent, resultCode)
        }) { callback.onOutcome(it) }
        @Suppress("UNCHECKED_CAST")
        return ResultLauncher { launcher.launch(it as I) }
    }
}
