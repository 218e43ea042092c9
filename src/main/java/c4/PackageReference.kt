/*
 * Refers to a package through one Java class; equality and hashing go by that class alone, and
 * toString says reflection is unavailable.
 */
package c4

class PackageReference(@JvmField val jClass: Class<*>): ClassBasedDeclarationContainer {
    override fun getJClass(): Class<*> =
        jClass

    override fun equals(other: Any?): Boolean =
        other is PackageReference && this.jClass == other.jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String =
        jClass.toString() + " (Kotlin reflection is not available)"
}
