/*
 * Base class for function objects that records their arity; toString uses Kotlin's lambda
 * rendering.
 */
package c4

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class Lambda<out R>(override public val arity: Int) : FunctionBase<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
