package app.metrics

/** How many events were dropped for one reason. */
data class DroppedEventRecord(val count: Long, val reason: DropReason)
