// Stand-in for Kotlin's Reflection lookup: the KClass of a Java class.
package reflect

import kotlin.reflect.KClass

object ClassLookup {
    @JvmStatic
    fun kotlinClassOf(jClass: Class<*>): KClass<*> = jClass.kotlin
}
