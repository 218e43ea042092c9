package c4

class j_2(@JvmField val a: Class<*>): c_2 {
    override fun a(): Class<*> =
        a

    override fun equals(other: Any?): Boolean =
        other is j_2 && this.a == other.a

    override fun hashCode(): Int =
        a.hashCode()

    override fun toString(): String =
        a.toString() + " (Kotlin reflection is not available)"
}
