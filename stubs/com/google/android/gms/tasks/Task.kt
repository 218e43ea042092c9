// Stand-in for Play services' Task: the outcome a TaskCompletionSource sets.
package com.google.android.gms.tasks

class Task<T> internal constructor() {
    var isComplete = false
        private set
    /**
     * This stays null while the task is incomplete or has failed, whereas Play services' getResult
     * throws in those cases.
     */
    var result: T? = null
        private set
    var exception: Exception? = null
        private set

    val isSuccessful: Boolean
        get() = isComplete && exception == null

    internal fun complete(value: T?, error: Exception?) {
        check(!isComplete) { "Task is already complete" }
        isComplete = true
        result = value
        exception = error
    }
}
