package app.tasks

/** A task waiting to run. */
typealias QueuedTask = Runnable
