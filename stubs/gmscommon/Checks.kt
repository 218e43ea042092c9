// Stand-in for Google Play services' argument checks.
package gmscommon

object Checks {
    @JvmStatic
    fun <T> requireNotNull(value: T?): T = value ?: throw NullPointerException("null reference")

    @JvmStatic
    fun requireNotEmpty(value: String?): String {
        if (value.isNullOrEmpty()) throw IllegalArgumentException("Given String is empty or null")
        return value
    }

    @JvmStatic
    fun requireArgument(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }
}
