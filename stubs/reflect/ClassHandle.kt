// Stand-in for Kotlin's ClassReference: the Java class it names, and the function classes
// (Function0..Function22) that are matched by arity.
package reflect

class ClassHandle(@JvmField val jvmClass: Class<*>) {
    companion object {
        @JvmField
        val functionArities: Map<Class<*>, Int> =
            (0..22).associateBy({ Class.forName("kotlin.jvm.functions.Function$it") }, { it })
    }
}
