/*
 * Checks the package's toArray, Lambda, PackageReference and PropertyReference through small
 * subclasses; Growing reports a size that disagrees with what its iterator yields.
 */
package c4

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KotlinInternalsTest {
    private class Growing(val reported: Int, val items: List<Any?>) : AbstractCollection<Any?>() {
        override val size get() = reported
        override fun iterator() = items.iterator()
    }

    private class Prop(receiver: Any?) : PropertyReference(receiver) {
        override fun computeReflected(): reflect.KCallable = this
    }

    private class IntToString : Lambda<String>(1), (Int) -> String {
        override fun invoke(p1: Int) = p1.toString()
    }

    @Test
    fun collectionToArray() {
        // toArray follows the iterator, not size: reported 2 with five items gives five, and
        // reported 3 with one item gives one.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4, 5), toArray(Growing(2, listOf(1, 2, 3, 4, 5))))
        assertArrayEquals(arrayOf<Any?>(1), toArray(Growing(3, listOf(1))))
        val mine = arrayOf<Any?>("x", "x", "x", "x")
        // A large enough array is filled in place and returned, with null written just after the
        // last element and the rest left as it was.
        assertSame(mine, toArray(listOf(1, 2), mine))
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "x"), mine)
        // An array that is too small is replaced by a new one holding all three items.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), toArray(Growing(2, listOf(1, 2, 3)), arrayOfNulls(1)))
    }

    @Test
    fun lambdaAndReferences() {
        assertEquals("Function1<java.lang.Integer, java.lang.String>", IntToString().toString())
        assertEquals(PackageReference(String::class.java), PackageReference(String::class.java))
        assertEquals(Prop("r"), Prop("r"))
        assertNotEquals(Prop("r"), Prop("s"))
        assertEquals("property classSimpleName (Kotlin reflection is not available)", Prop("r").toString())
    }
}
