package app.metrics

/** Bytes the store uses against its limit. */
data class StorageState(val currentBytes: Long, val maxBytes: Long)
