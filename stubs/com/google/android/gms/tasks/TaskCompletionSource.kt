// Stand-in for Play services' TaskCompletionSource: completes its Task once, with a result or an exception.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(result: T) = task.complete(result, null)

    fun setException(exception: Exception) = task.complete(null, exception)
}
