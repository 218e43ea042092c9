package app.state

import S0.b_2
import android.content.Intent
import android.util.Log
import android.util.Pair
import c.r_2
import e.a_2
import e.l_2

class IntentResultContract(
    /** 0: intent sender request; otherwise the intent is passed through. */
    val mode: Int
) : b_2<Any?, Any?>() {

    override fun a(context: r_2, input: Any?): Intent {
        if (mode == 0) {
            var request = input as l_2
            val intent = Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            val fillInIntent = request.b
            if (fillInIntent != null) {
                val extra = fillInIntent
                    .getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")
                if (extra != null) {
                    intent.putExtra(
                        "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE",
                        extra
                    )
                    // The options bundle is moved onto the outer intent and removed from the
                    // fill-in intent, so it is carried only once.
                    fillInIntent.removeExtra(
                        "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE"
                    )
                    if (fillInIntent
                            .getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)
                    ) {
                        // The request is rebuilt with null as its second argument only when both
                        // the bundle and the fragment flag are present.
                        request = l_2(request.a, null, request.c, request.d)
                    }
                }
            }
            intent.putExtra(
                "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                request
            )
            // The intent is turned into a string only when verbose logging is enabled for this
            // tag.
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "CreateIntent created the following intent: $intent")
            }
            return intent
        }
        // Any mode other than 0 requires an Intent input; anything else throws ClassCastException.
        val i = input as Intent
        return i
    }

    override fun g(intent: Intent?, resultCode: Int): Any {
        if (mode == 0) {
            return a_2(intent, resultCode)
        }
        val p = Pair.create(resultCode, intent)
        return p
    }
}
