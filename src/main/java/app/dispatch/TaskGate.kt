package app.dispatch

/** A gate that a gated task opens before it runs. */
class TaskGate {
    @Volatile
    var isOpen = false
        private set

    fun prepare() {
        isOpen = true
    }
}
