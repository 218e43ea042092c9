package app.events

/** Where events go: the transport context that ResourceHolder builds (backend, extras, priority). */
typealias TransportContext = k1.i_2
