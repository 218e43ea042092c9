// Stand-in for the app's analytics handles: kind 3 holds Firebase Analytics, the context form the
// Facebook event logger; logPurchase logs a purchase to the SDK it holds.
package analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.util.Currency

class AnalyticsHandle(@JvmField val kind: Int, @JvmField val sdk: Any) {
    constructor(kind: Int) : this(kind, FirebaseAnalytics())
    constructor(context: Context) : this(0, AnalyticsHolder(context))

    fun logPurchase(sku: String, price: BigDecimal, currency: Currency) {
        val code = currency.currencyCode
        if (sdk is FirebaseAnalytics) {
            sdk.logEvent("purchase", bundleOf("item_id" to sku, "value" to price.toDouble(), "currency" to code))
        } else {
            (sdk as AnalyticsHolder).client.logEvent(
                bundleOf("fb_content_id" to sku, "fb_currency" to code, "_valueToSum" to price.toDouble()),
                "fb_mobile_purchase"
            )
        }
    }
}
