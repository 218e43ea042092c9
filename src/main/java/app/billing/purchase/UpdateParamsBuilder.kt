package app.billing.purchase

/**
 * The purchase's update params: a one-time purchase replaces nothing, so it is only marked
 * initialized and keeps no old purchase.
 */
class UpdateParamsBuilder {
    var initialized = false
    val mode = 0
    val oldPurchaseToken: String? = null
    val originalTransactionId: String? = null
}
