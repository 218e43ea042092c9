// Stand-in for the obfuscated ViewModel: clearModel() clears it (onCleared runs), as the package-private
// clear() does.
package androidx.lifecycle

abstract class ClearableViewModel : ViewModel() {
    fun clearModel() = clear()
}
