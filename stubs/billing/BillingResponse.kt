// Stand-in for Play Billing's result type, its fixed results and the failure/success events it logs.
package billing

data class BillingResponse(val code: Int, val message: String)

object BillingResponses {
    val ok = BillingResponse(0, "")
    val alreadyConnecting = BillingResponse(5, "Client is already in the process of connecting to billing service.")
    val serviceDisconnected = BillingResponse(-1, "Service connection is disconnected.")
    val billingUnavailable = BillingResponse(3, "Billing service unavailable on device.")
    val listenerMissing = BillingResponse(5, "No purchases updated listener was set.")
    val subscriptionsUnsupported = BillingResponse(-2, "Client does not support subscriptions.")
    val extraParamsUnsupported = BillingResponse(-2, "Client does not support extra params.")
    val multiItemUnsupported = BillingResponse(-2, "Client does not support multi-item purchases.")
    val productDetailsUnsupported = BillingResponse(-2, "Client does not support ProductDetails.")
    val offerTokenUnsupported = BillingResponse(-2, "Client does not support offer tokens.")
    val serviceTimeout = BillingResponse(-3, "Timeout communicating with service.")

    fun create(code: Int, message: String) = BillingResponse(code, message)
}

/**
 * Events come back as plain strings here, whereas Play Billing logs its failure and success events
 * as structured protobuf records.
 */
object BillingEvents {
    fun failure(reason: Int, operation: Int, result: BillingResponse) =
        "operation $operation failed (reason $reason): ${result.code} ${result.message}"

    fun success(operation: Int) = "operation $operation succeeded"
}
