// Stand-in for Kotlin's TypeIntrinsics arity check.
package functions

import kotlin.jvm.internal.TypeIntrinsics

object FunctionChecks {
    @JvmStatic
    fun isFunctionOfArity(arity: Int, obj: Any?): Boolean = TypeIntrinsics.isFunctionOfArity(obj, arity)
}
