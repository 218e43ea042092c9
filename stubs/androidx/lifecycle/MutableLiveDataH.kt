// Stand-in for the obfuscated MutableLiveData.setValue.
@file:JvmName("MutableLiveDataH")

package androidx.lifecycle

fun <T> MutableLiveData<T>.h(value: T) {
    this.value = value
}
