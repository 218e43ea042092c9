package app.events

import delivery.Urgency

/** Where events go: the transport context that ResourceHolder builds (backend, extras, priority). */
class TransportContext(
    @JvmField val backendName: String?,
    @JvmField val extras: ByteArray?,
    @JvmField val priority: Urgency?
)
