/*
 * Turns the billing client's set-up callback into the result of a suspended startConnection
 * attempt, logging the code and message under the flow's tag first.
 */
package app.billing.purchase

import android.util.Log
import billing.BillingResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Hands one try of startConnection the billing set-up's result. */
class SetupListener(private val flow: PurchaseFlow, private val continuation: Continuation<BillingResponse>) {
    fun onSetupFinished(result: BillingResponse) {
        Log.i(flow.tag, "billing setup: code=${result.code} ${result.message}")
        continuation.resume(result)
    }
}
