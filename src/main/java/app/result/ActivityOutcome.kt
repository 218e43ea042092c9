package app.result

/** A result code and the data intent of an activity started for a result. */
typealias ActivityOutcome = androidx.activity.result.ActivityResult
