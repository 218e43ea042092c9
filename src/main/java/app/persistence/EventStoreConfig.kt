package app.persistence

/** Limits of the event store. */
data class EventStoreConfig(val maxStorageSizeInBytes: Long, val maxBlobByteSizePerRow: Int) {
    companion object {
        @JvmField
        val DEFAULT = EventStoreConfig(10L * 1024 * 1024, 80 * 1024)
    }
}
