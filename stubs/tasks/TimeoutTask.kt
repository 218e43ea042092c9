// Stand-in for Play Billing's consume timeout: it logs the failure and answers the consume with a timeout.
package tasks

import billing.BillingEvents
import billing.BillingResponses
import billing.ConsumeCallback
import billing.PlayBillingClient
import params.TaggedParams

class TimeoutTask(
    val client: PlayBillingClient,
    val callback: ConsumeCallback,
    val params: TaggedParams,
    val reason: Int,
    val operation: Int
) : Runnable {
    override fun run() {
        val result = BillingResponses.serviceTimeout
        client.logFailure(BillingEvents.failure(reason, operation, result))
        callback.onConsumed(result, params.value)
    }
}
