// Stand-in for ViewModel as the app clears it: clearModel() clears it (onCleared runs), as the
// package-private clear() does.
package androidx.lifecycle

abstract class ClearableViewModel : ViewModel() {
    fun clearModel() = clear()
}
