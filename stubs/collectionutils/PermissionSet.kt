// Stand-in for the Kotlin collection helpers the Facebook SDK's login uses.
package collectionutils

object PermissionSetHelper {
    @JvmStatic
    fun listOf(vararg elements: String): List<String> = elements.asList()
}

object PermissionSet {
    @JvmStatic
    fun toSet(elements: Collection<*>): Set<String> = elements.mapTo(LinkedHashSet()) { it as String }
}
