/*
 * Checks that BaseRandom takes every value from the Random its subclass returns, by stepping a
 * second Random with the same seed alongside it.
 */
package util.random

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class BaseRandomTest {
    private class Seeded(seed: Long) : BaseRandom() {
        private val random = Random(seed)
        override fun getRandom() = random
    }

    @Test
    fun drawsComeFromTheSubclassRandom() {
        val random = Seeded(42)
        val expected = Random(42)
        assertEquals(expected.nextInt() ushr 24, random.nextBits(8))
        // The also block advances expected as well, so nextBits(0) must still use up one draw, or
        // every later check falls out of step.
        assertEquals(0, random.nextBits(0).also { expected.nextInt() })
        assertEquals(expected.nextInt(), random.nextBits(32))
        assertEquals(expected.nextInt(), random.nextInt())
        assertEquals(expected.nextInt(10), random.nextInt(10))
    }
}
