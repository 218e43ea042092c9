// Stand-in for billing-ktx: the client's product and SKU detail queries as suspending calls.
package billingktx

import billing.BillingResponse
import billing.PlayBillingClient
import billing.ProductInfo
import billing.ProductQuery
import billing.SkuQuery
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductDetailsResult(val result: BillingResponse, val products: List<ProductInfo>?)

class SkuDetailsResult(val result: BillingResponse, val skuDetails: List<SkuDetails>?)

/**
 * In this stub the query runs on Dispatchers.IO, while billing-ktx suspends on the client's result
 * callback without switching dispatcher.
 */
suspend fun PlayBillingClient.queryProductDetailsAwait(query: ProductQuery) = withContext(Dispatchers.IO) {
    val (result, details) = queryDetails(query.products.first().second, query.products.map { it.first })
    ProductDetailsResult(result, details?.map { ProductInfo(it) })
}

suspend fun PlayBillingClient.querySkuDetailsAwait(query: SkuQuery) = withContext(Dispatchers.IO) {
    val (result, details) = queryDetails(query.skuType, query.skus)
    SkuDetailsResult(result, details?.map { SkuDetails(it) })
}
