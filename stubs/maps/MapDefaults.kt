// Stand-in for the collections helper whose empty() is an empty map.
package maps

object MapDefaults {
    @JvmStatic
    fun empty(): Map<String, Any> = emptyMap()
}
