package app.scheduling

import app.events.TransportContext

/** Keeps the upload work asked for each transport context with its attempt number. */
class WorkScheduler {
    val pending = LinkedHashMap<TransportContext, Int>()

    /** A context already waiting keeps its attempt unless [force] is set. */
    @Synchronized
    fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean) {
        if (force || context !in pending) {
            pending[context] = attemptNumber
        }
    }
}
