package app.metrics

/** The [DroppedEventRecord]s of one log source. */
data class LogSourceDrops(val logSource: String, val drops: List<*>)
