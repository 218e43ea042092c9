// Stand-in for the obfuscated ViewModelStore: a is the store's own map of models by key.
package androidx.lifecycle

open class a0_2 : ViewModelStore() {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val a: MutableMap<String, ViewModel> = ViewModelStore::class.java.getDeclaredField("map")
        .apply { isAccessible = true }.get(this) as MutableMap<String, ViewModel>
}
