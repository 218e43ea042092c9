package app.billing.purchase

import billing.BillingResponse
import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation

/** A pay that waits for onPurchasesUpdated. */
class PendingPayment(val productId: String, val continuation: Continuation<Pair<BillingResponse, List<Purchase>?>>)
