// Stand-in for kotlin.jvm.internal.CallableReference: a callable's bound receiver, owner, name and
// signature, with its reflected form made once by computeReflected(). The real one keeps these fields
// private, where c4.PropertyReference reads and sets them.
package c4

import java.io.Serializable

abstract class CallableReference @JvmOverloads constructor(
    @JvmField val receiver: Any? = kotlin.jvm.internal.CallableReference.NO_RECEIVER,
    @JvmField val owner: Class<*>? = null,
    @JvmField val name: String? = null,
    @JvmField val signature: String? = null,
    @JvmField val isTopLevel: Boolean = false
) : reflect.KCallable, Serializable {
    @JvmField
    @Transient
    var reflected: reflect.KCallable? = null

    protected abstract fun computeReflected(): reflect.KCallable

    /** The owner: a package (PackageReference) for top-level callables, else the owner's KClass. */
    fun getOwner(): Any? = owner?.let { if (isTopLevel) PackageReference(it) else it.kotlin }
}
