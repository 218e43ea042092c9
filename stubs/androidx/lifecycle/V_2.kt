// Stand-in for the obfuscated ViewModel: a() clears it (onCleared runs).
package androidx.lifecycle

abstract class V_2 : ViewModel() {
    fun a() = clear()
}
