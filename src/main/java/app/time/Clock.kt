package app.time

/** Wall-clock time in milliseconds. */
class Clock {
    fun now(): Long = System.currentTimeMillis()
}
