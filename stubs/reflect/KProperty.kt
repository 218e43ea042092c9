// Stand-in for kotlin.reflect.KProperty, as a marker without reflection.
package reflect

interface KProperty : KCallable
