package app.core

import app.billing.purchase.PurchaseFlow
import payment.PaymentManager
import kotlin.coroutines.Continuation

/**
 * Connects payment once the game opens: a PurchaseFlow on the activity that holder.activityRef
 * points at goes to PaymentManager, and the billing connection's (code, message) to callback.
 */
class ResourceLoadJob(
    private val holder: ResourceHolder.Companion,
    private val callback: (Int, String) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val flow = PurchaseFlow(holder.activityRef!!.get()!!)
        PaymentManager.base = flow
        val (code, message) = flow.startConnection()
        callback(code, message)
    }
}
