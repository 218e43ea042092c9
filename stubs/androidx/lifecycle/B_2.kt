// Stand-in for androidx.lifecycle's obfuscated Observer: v(value) is onChanged.
package androidx.lifecycle

interface B_2 : Observer<Any?> {
    fun v(o: Any?)

    override fun onChanged(value: Any?) = v(value)
}
