package app.metrics

/** The store's metrics: time window, drops per log source, storage and app namespace. */
data class MetricsReport(
    val globalState: GlobalLogState?,
    val sourceDrops: List<*>,
    val storage: StorageSnapshot?,
    val appNamespace: String?,
)
