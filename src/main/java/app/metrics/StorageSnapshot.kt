package app.metrics

/** The storage part of a metrics report. */
data class StorageSnapshot(val state: StorageState)
