// Stand-in for the Play Store's billing service: it knows the products it is given; a purchase is not made unless a test sets purchaseState (0 paid, 4 pending).
package billing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import androidx.core.os.bundleOf
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class PlayStoreService(
    private val context: Context,
    /** Product id to (price in micros, currency code). */
    private val products: Map<String, Pair<Long, String>>
) : Binder() {
    @Volatile
    var purchaseState: Int? = null
    private val owned = ConcurrentHashMap<String, String>()
    private var orders = 0

    fun isBillingSupported(apiVersion: Int) = if (apiVersion <= 17) 0 else 3

    fun getSkuDetails(type: String, ids: List<String>): Bundle {
        val details = ArrayList<String>()
        for (id in ids) {
            val (micros, currency) = products[id] ?: continue
            val offer = JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", currency)
                .put("offerIdToken", "offer-$id")
            details.add(
                JSONObject().put("productId", id).put("type", type).put("skuDetailsToken", "details-$id")
                    .put("price_amount_micros", micros).put("price_currency_code", currency)
                    .put("oneTimePurchaseOfferDetails", offer).toString()
            )
        }
        return bundleOf("RESPONSE_CODE" to 0, "DETAILS_LIST" to details)
    }

    /** The buy intent broadcasts the purchase's outcome to the app when the proxy activity fires it. */
    fun getBuyIntent(packageName: String, productId: String, type: String): Bundle {
        // Only "inapp" products can be bought here, whereas the Play Store also gives buy intents
        // for subscriptions.
        if (productId !in products || type != "inapp") {
            return bundleOf("RESPONSE_CODE" to 4, "DEBUG_MESSAGE" to "Item is not available.")
        }
        val outcome = Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(packageName)
        val state = purchaseState
        if (state == null) {
            outcome.putExtra("RESPONSE_CODE", 1).putExtra("DEBUG_MESSAGE", "The purchase was not made.")
        } else {
            val order = synchronized(this) { ++orders }
            val purchase = JSONObject().put("orderId", "GPA.$order").put("packageName", packageName)
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", state).put("purchaseToken", "token-$order").toString()
            owned["token-$order"] = purchase
            outcome.putExtra("RESPONSE_CODE", 0).putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", arrayListOf(purchase))
        }
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        // The buy intent is a broadcast that reports the outcome at once, with no purchase screen,
        // whereas the Play Store's BUY_INTENT opens its purchase dialog.
        return bundleOf("RESPONSE_CODE" to 0, "BUY_INTENT" to PendingIntent.getBroadcast(context, 0, outcome, flags))
    }

    /** 0 when the purchase was owned, else 8 (not owned). */
    fun consumePurchase(token: String) = if (owned.remove(token) != null) 0 else 8

    fun getPurchases(type: String) =
        bundleOf("RESPONSE_CODE" to 0, "INAPP_PURCHASE_DATA_LIST" to ArrayList(if (type == "inapp") owned.values else emptyList()))
}
