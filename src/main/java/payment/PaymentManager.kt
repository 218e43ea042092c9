package payment

import android.os.Bundle
import base.PaymentBase

/** The bridges' way to payment: the billing back end that ResourceLoadJob connected after login. */
object PaymentManager {
    @Volatile
    lateinit var base: PaymentBase

    suspend fun startPurchase(id: String, callback: (Bundle) -> Unit) {
        callback(base.pay(id))
    }

    suspend fun checkSuccess() {
        base.queryProducts()
    }
}
