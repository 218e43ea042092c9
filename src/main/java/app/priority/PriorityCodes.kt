package app.priority

import delivery.Urgency

/** The integer stored for a priority. */
object PriorityCodes {
    @JvmStatic
    fun toCode(priority: Urgency?): Int = priority!!.ordinal
}
