/*
 * Turns an activity-result launcher's input into an Intent and a returned result back into a
 * value, in one of two modes fixed at construction. In mode 0, createIntent wraps an
 * IntentSenderRequest in an intent with the intent-sender action, and parseResult returns an
 * ActivityResult. In any other mode the input must already be an Intent and is returned as is, and
 * parseResult returns a Pair of result code and intent. Both methods read the same mode, so a
 * launcher always gets matching encode and decode behaviour.
 */
package app.state

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.Pair
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract

class IntentResultContract(
    /** 0: intent sender request; otherwise the intent is passed through. */
    val mode: Int
) : ActivityResultContract<Any?, Any?>() {

    override fun createIntent(context: Context, input: Any?): Intent {
        if (mode == 0) {
            // The cast throws if input is null or is not an IntentSenderRequest.
            var request = input as IntentSenderRequest
            val intent = Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            val fillInIntent = request.fillInIntent
            if (fillInIntent != null) {
                val extra = fillInIntent
                    .getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")
                if (extra != null) {
                    intent.putExtra(
                        "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE",
                        extra
                    )
                    // After the options bundle is copied to the outer intent, it is removed from
                    // the fill-in intent, so it travels only on the outer intent.
                    fillInIntent.removeExtra(
                        "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE"
                    )
                    if (fillInIntent
                            .getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)
                    ) {
                        // When that boolean extra is true, the request is rebuilt from its intent
                        // sender and flags alone, with no fill-in intent.
                        request = IntentSenderRequest.Builder(request.intentSender).setFlags(request.flagsValues, request.flagsMask).build()
                    }
                }
            }
            intent.putExtra(
                "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                request
            )
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "CreateIntent created the following intent: $intent")
            }
            return intent
        }
        // In any mode other than 0, the cast throws if input is null or is not an Intent.
        return input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        if (mode == 0) {
            return ActivityResult(resultCode, intent)
        }
        // The result code is boxed into the Pair, and the intent may be null.
        return Pair.create(resultCode, intent)
    }
}
