package app.result

/** Receives what an activity started for a result sends back. */
interface OutcomeCallback {
    fun onOutcome(o: Any?)
}
