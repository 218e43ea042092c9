package app.metrics

/** The window the metrics cover: from the last metrics upload to now. */
data class GlobalLogState(val startMs: Long, val endMs: Long)
