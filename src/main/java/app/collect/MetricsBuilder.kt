package app.collect

import app.metrics.GlobalLogState
import app.metrics.LogSourceDrops
import app.metrics.StorageSnapshot

/** Collects the parts of a metrics report. */
class MetricsBuilder {
    var globalState: GlobalLogState? = null
    val sourceDrops: MutableList<LogSourceDrops> = ArrayList()
    var storage: StorageSnapshot? = null
    var appNamespace: String? = null
}
