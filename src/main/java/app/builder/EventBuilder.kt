package app.builder

import app.events.EncodedPayload
import app.events.EventData

/** Builds an [EventData]; transport name, payload and metadata must be set. [kind] is the caller's selector; the store uses 2. */
class EventBuilder(@JvmField val kind: Int) {
    var transportName: String? = null
    var eventMillis = 0L
    var uptimeMillis = 0L
    var code: Int? = null
    var metadata: MutableMap<String, String>? = null
    private var payload: EncodedPayload? = null

    fun setPayload(payload: EncodedPayload) {
        this.payload = payload
    }

    fun build() = EventData(transportName!!, eventMillis, uptimeMillis, payload!!, code, metadata!!)
}
