package app.concurrent

/** An action run under a guard. */
interface GuardedAction {
    fun perform()
}
