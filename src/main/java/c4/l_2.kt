package c4

import j4.F_2

abstract class l_2 : b_2, h4.d_2 {
    @JvmField
    val i: Boolean

    constructor(): super() {
        i = false
    }

    constructor(receiver: Any?): super(receiver, F_2::class.java, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true) {
        i = false
    }

    fun c(): h4.a_2 {
        if (i) return this
        return a ?: a().also { a = it }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is l_2) {
            return b() == other.b() && d == other.d && e == other.e && b == other.b
        }
        if (other is h4.d_2) {
            return other == c()
        }
        return false
    }

    override fun hashCode(): Int {
        return (b().hashCode() * 31 + d.hashCode()) * 31 + e.hashCode()
    }

    override fun toString(): String {
        val reflected = c()
        return if (reflected !== this) reflected.toString() else "property $d (Kotlin reflection is not available)"
    }
}
