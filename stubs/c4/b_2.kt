// Stand-in for kotlin.jvm.internal.CallableReference (obfuscated): a callable's bound receiver,
// owner, name and signature, with its reflected form made once by a().
package c4

import java.io.Serializable
import kotlin.jvm.internal.CallableReference

abstract class b_2 @JvmOverloads constructor(
    @JvmField val b: Any? = CallableReference.NO_RECEIVER,
    @JvmField val c: Class<*>? = null,
    @JvmField val d: String? = null,
    @JvmField val e: String? = null,
    @JvmField val f: Boolean = false
) : h4.a_2, Serializable {
    @JvmField
    @Transient
    var a: h4.a_2? = null

    protected abstract fun a(): h4.a_2

    /** The owner: a package (PackageReference) for top-level callables, else the owner's KClass. */
    fun b(): Any? = c?.let { if (f) PackageReference(it) else it.kotlin }
}
