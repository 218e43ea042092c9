package app.persistence

import app.events.EventData
import app.events.TransportContext

/** An event read back from the store with its row id and context. */
data class PersistedEvent(val id: Long, val transportContext: TransportContext, val event: EventData)
