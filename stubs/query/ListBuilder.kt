// Stand-in for Play Billing's product-list builder of a details query.
package query

class ListBuilder {
    var productList: List<Any> = emptyList()

    fun setItems(list: List<Any>) {
        productList = list
    }
}
