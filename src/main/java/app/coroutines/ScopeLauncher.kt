package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Starts the app's background jobs: defaultScope() off the main thread, scope() on it. */
object ScopeLauncher {
    private val background = CoroutineScope(Dispatchers.Default)
    private val main = MainScope()

    @JvmStatic
    fun defaultScope(): CoroutineScope = background

    @JvmStatic
    fun scope(): CoroutineScope = main

    @JvmStatic
    fun launch(scope: CoroutineScope, job: suspend () -> Unit): Job = scope.launch { job() }
}
