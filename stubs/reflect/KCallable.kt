// Stand-in for kotlin.reflect.KCallable, as a marker without reflection.
package reflect

interface KCallable
