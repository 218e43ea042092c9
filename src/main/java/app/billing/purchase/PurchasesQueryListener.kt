/*
 * Turns the purchase query's callback into a resumed coroutine: the response resumes it once with
 * the result and the owned purchases, which may be null.
 */
package app.billing.purchase

import billing.BillingResponse
import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Hands queryProducts the owned purchases. */
class PurchasesQueryListener(private val continuation: Continuation<Pair<BillingResponse, List<Purchase>?>>) {
    fun onQueryPurchasesResponse(result: BillingResponse, purchases: List<Purchase>?) {
        continuation.resume(Pair(result, purchases))
    }
}
