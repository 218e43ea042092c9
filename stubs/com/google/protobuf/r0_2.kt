// Stand-in for the app's analytics handles: kind 3 holds Firebase Analytics, the context form the Facebook event logger; f logs a purchase to the one in b.
package com.google.protobuf

import analytics.AnalyticsHolder
import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.util.Currency

class r0_2(@JvmField val a: Int, @JvmField val b: Any) {
    constructor(kind: Int) : this(kind, FirebaseAnalytics())
    constructor(context: Context) : this(0, AnalyticsHolder(context))

    fun f(sku: String, price: BigDecimal, currency: Currency) {
        val code = currency.currencyCode
        if (b is FirebaseAnalytics) {
            b.a.zza("purchase", bundleOf("item_id" to sku, "value" to price.toDouble(), "currency" to code))
        } else {
            (b as AnalyticsHolder).client.logEvent(
                bundleOf("fb_content_id" to sku, "fb_currency" to code, "_valueToSum" to price.toDouble()),
                "fb_mobile_purchase"
            )
        }
    }
}
