/*
 * Handles a purchase result bundle. For each reported item it logs the purchase to three analytics
 * handles held by the session. It then posts the item's token, package and order id back to the
 * page through checkPay. The same payload object is reused and overwritten for every item.
 */
package bridge

import analytics.AnalyticsClient
import analytics.AnalyticsHandle
import analytics.AnalyticsHolder
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import app.core.ResourceHolder
import com.cynomex.fuhy.MainActivity
import crashshield.CrashShield
import org.json.JSONObject
import tracking.AnalyticsTracker
import java.math.BigDecimal
import java.util.Currency

class PurchaseCallback(
    private val session: ResourceHolder,
    private val sku: String,
    private val payload: JSONObject,
    private val webView: WebView
) : (Bundle) -> Unit {
    override fun invoke(it: Bundle) {
        val receipts = it.getStringArray("GOODS_TOKEN")
        val goodsPackages = it.getStringArray("PAY_GOODS_PACKAGE")
        val orderIds = it.getStringArray("PAY_ORDER_ID")

        // COUNT defaults to 0, so a bundle without it does nothing; the three arrays must hold at
        // least COUNT entries.
        for (i in 0 until it.getInt("COUNT", 0)) {
            // Price arrives as a long scaled by a million, so 1990000 becomes 1.990000; the same
            // price and currency keys are read for every item.
            val price = BigDecimal.valueOf(it.getLong("FORMATTED_PRICE"), 6)
            val currency: Currency =
                Currency.getInstance(it.getString("PRICE_CURRENCY_CODES")!!)
            // purchase analytics
            (session.tertiary as AnalyticsHandle).logPurchase(sku, price, currency)
            val tracker = session.secondary as AnalyticsTracker
            val eventValues = hashMapOf<String, Any>(
                "af_content_id" to sku,
                "af_currency" to currency,
                "af_revenue" to price
            )
            tracker.sdk.logEvent(tracker.context, "af_purchase", eventValues)
            (session.primary as AnalyticsHandle).logPurchase(sku, price, currency)

            // These keys overwrite the previous item's values in the shared payload.
            payload.put("purchaseToken", receipts!![i])
            payload.put("packageName", goodsPackages!![i])
            payload.put("orderId", orderIds!![i])
            val keyValues = mutableListOf<String>()
            for (key in payload.keys()) {
                keyValues.add("${key}=${payload.get(key)}")
            }
            // Keys and values are joined as unencoded key=value pairs separated by &, then quoted
            // as one JavaScript string argument.
            val js = "checkPay(${JSONObject.quote(keyValues.joinToString("&"))})"
            Log.i(MainActivity.TAG, "调用JS方法:checkPay")
            webView.evaluateJavascript(
                js,
                JsResultCallback(1)
            )
            // custom event, skipped while the analytics client is marked as failing
            val client: AnalyticsClient = ((session.tertiary as AnalyticsHandle).sdk as AnalyticsHolder).client
            // Exceptions from the client are passed to CrashShield instead of ending the loop.
            if (!CrashShield.isObjectCrashing(client)) {
                try {
                    client.logEvent(null, "custom_pay_success")
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(client, e)
                }
            }
        }
    }
}
