package app.events

/** An event to upload: its transport name, times, payload, optional code and metadata. */
data class EventData(
    val transportName: String,
    val eventMillis: Long,
    val uptimeMillis: Long,
    val payload: EncodedPayload,
    val code: Int?,
    val metadata: Map<String, String>,
)
