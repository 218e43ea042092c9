package c4

import java.io.Serializable

abstract class i_2<out R>(override public val arity: Int) : f_2<R>, Serializable {
    override fun toString(): String = q_2.a(this)
}
