// Stand-in for the factory of the value a type-18 holder starts with: a fresh object.
package defaults

object DefaultFactory {
    @JvmStatic
    fun create(): Any = Any()
}
