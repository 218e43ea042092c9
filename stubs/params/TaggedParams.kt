// Stand-in for Play Billing's one-value params and their builders (tag 2 consume: the purchase token; tag 3 purchases query: the product type).
package params

class TaggedParams(val tag: Int) {
    lateinit var value: String

    constructor(builder: TaggedParams) : this(builder.tag) {
        value = builder.value
    }
}
