// Stand-in for Play Billing's query and purchase parameters and the ProductDetails it answers with.
package billing

import app.billing.purchase.UpdateParamsBuilder
import com.android.billingclient.api.SkuDetails
import flow.ParamsBuilder
import org.json.JSONArray
import org.json.JSONObject
import query.ListBuilder

class ProductInfo(details: String) {
    val json = JSONObject(details)
    val productId: String = json.getString("productId")
    val productType: String = json.getString("type")
    val detailsToken: String = json.optString("skuDetailsToken")
    val serializedDocId: String = json.optString("serializedDocid")
    val subscriptionOffers: JSONArray? = json.optJSONArray("subscriptionOfferDetails")

    /** The offer of a one-time product; the store gives every in-app product one. */
    fun oneTimeOffer() = Offer(json.getJSONObject("oneTimePurchaseOfferDetails"))

    class Offer(json: JSONObject) {
        val priceMicros = json.getLong("priceAmountMicros")
        val currencyCode: String = json.getString("priceCurrencyCode")
        val offerToken: String = json.getString("offerIdToken")
    }
}

/** Builds one product of a details query: (product id, product type). */
class ProductEntryBuilder {
    var productId: String? = null
    var productType: String? = null

    fun build() = Pair(productId!!, productType!!)
}

class ProductQuery(builder: ListBuilder) {
    @Suppress("UNCHECKED_CAST")
    val products = builder.productList.map { it as Pair<String, String> }
}

class SkuQuery(val kind: Int) {
    lateinit var skuType: String
    lateinit var skus: List<String>
}

class ProductParams(builder: ParamsBuilder) {
    val product: ProductInfo = builder.product!!
    val offerToken: String = builder.offerToken!!
}

class FlowParams(
    val skuDetails: List<SkuDetails>,
    val productParams: List<ProductParams>,
    val updateParams: UpdateParamsBuilder
) {
    val accountId: String? = null
    val profileId: String? = null
    val needsExtraParams = false
    val offerPersonalized = false
}

class FlowParamsBuilder {
    lateinit var updateParams: UpdateParamsBuilder
    var productParams = ArrayList<ProductParams>()
    var skuDetails = ArrayList<SkuDetails>()

    fun build(): FlowParams {
        require(skuDetails.isNotEmpty() || productParams.isNotEmpty()) { "Details of the products must be provided." }
        require(updateParams.initialized || updateParams.oldPurchaseToken != null || updateParams.originalTransactionId != null) {
            "Old purchase information or original external transaction id must be provided."
        }
        return FlowParams(skuDetails, productParams, updateParams)
    }
}
