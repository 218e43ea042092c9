// Stand-in for the obfuscated ViewModelStoreOwner: e() is its store.
package androidx.lifecycle

interface b0_2 : ViewModelStoreOwner {
    fun e(): a0_2

    override val viewModelStore: ViewModelStore
        get() = e()
}
