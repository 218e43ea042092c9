// Stand-in for kotlin.jvm.internal.Reflection (obfuscated): renders a lambda's function type.
package c4

import kotlin.jvm.internal.Reflection

object q_2 {
    @JvmStatic
    fun a(lambda: f_2<*>): String = Reflection.renderLambdaToString(lambda)
}
