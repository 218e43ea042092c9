package app.persistence

/** A step run on the store: on a database in a transaction, or on a cursor. */
interface StoreFunction {
    fun apply(o: Any?): Any?
}
