// Stand-in for ViewModelStore with its map open: map is the store's own map of models by key.
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

open class ExposedViewModelStore : ViewModelStore() {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val map: MutableMap<String, ViewModel> = ViewModelStore::class.java.getDeclaredField("map")
        .apply { isAccessible = true }.get(this) as MutableMap<String, ViewModel>
}
