package app.sync

/** Work run in one piece, returning its result. */
interface SynchronizedWork {
    fun call(): Any?
}
