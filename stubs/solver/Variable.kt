// Stand-in for a constraint solver variable: its name and goal strengths.
package solver

class Variable(private val name: String?) {
    @JvmField
    val strengthVector = FloatArray(9)

    override fun toString(): String = "$name"
}
