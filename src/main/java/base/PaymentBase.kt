package base

import android.os.Bundle
import com.android.billingclient.api.SkuDetails

/** A billing back end: connect to the store, buy a product, list owned purchases, look up products. */
abstract class PaymentBase {
    /** The connection's (code, message); code 0 is connected. */
    abstract suspend fun startConnection(): Pair<Int, String>

    /** Buys the product goodsId; the bundle's CODE is 0 when it was bought. */
    abstract suspend fun pay(goodsId: String): Bundle

    abstract suspend fun queryProducts()

    abstract suspend fun querySkuDetails(productIds: Array<String>): List<SkuDetails>
}
