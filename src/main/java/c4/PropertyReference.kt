/*
 * A property reference identified by owner, name, signature and an optional bound receiver. It
 * resolves to a reflected KCallable on demand and equals that reflected form.
 */
package c4

import coroutines.DebugStringsKt

abstract class PropertyReference : CallableReference, reflect.KProperty {
    @JvmField
    val syntheticJavaProperty: Boolean

    constructor(): super() {
        syntheticJavaProperty = false
    }

    /**
     * The bound form points at the classSimpleName getter of DebugStringsKt and keeps receiver as
     * the bound object.
     */
    constructor(receiver: Any?): super(receiver, DebugStringsKt::class.java, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true) {
        syntheticJavaProperty = false
    }

    fun compute(): reflect.KCallable {
        if (syntheticJavaProperty) return this
        // The reflected callable is computed once and cached in reflected.
        return reflected ?: computeReflected().also { reflected = it }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is PropertyReference) {
            return getOwner() == other.getOwner() && name == other.name && signature == other.signature && receiver == other.receiver
        }
        if (other is reflect.KProperty) {
            return other == compute()
        }
        return false
    }

    /**
     * The receiver is left out of the hash; equal references still hash alike.
     */
    override fun hashCode(): Int {
        return (getOwner().hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode()
    }

    override fun toString(): String {
        val reflected = compute()
        return if (reflected !== this) reflected.toString() else "property $name (Kotlin reflection is not available)"
    }
}
