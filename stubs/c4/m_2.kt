// Stand-in for kotlin.jvm.internal.Ref.BooleanRef (obfuscated): a Boolean box shared between threads.
package c4

class m_2 {
    @JvmField
    @Volatile
    var a: Boolean = false
}
