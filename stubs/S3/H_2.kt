// Stand-in for the obfuscated collections helper whose d() is an empty map.
package S3

object H_2 {
    @JvmStatic
    fun d(): Map<String, Any> = emptyMap()
}
