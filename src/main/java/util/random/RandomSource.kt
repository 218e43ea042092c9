package util.random

import kotlin.random.Random

/** A Kotlin Random whose plain nextInt() is the subclass's nextInt2(). */
abstract class RandomSource : Random() {
    abstract fun nextInt2(): Int

    override fun nextInt(): Int = nextInt2()
}
