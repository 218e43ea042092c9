// Stand-in for Play Billing's product-details-params builder: the product and its offer token.
package flow

import billing.ProductInfo
import core.Origin

@Suppress("UNUSED_PARAMETER")
class ParamsBuilder(origin: Origin?) {
    var product: ProductInfo? = null
    var offerToken: String? = null
}
