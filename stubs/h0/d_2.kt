// Stand-in for the obfuscated MutableCreationExtras: d_2(0) makes empty extras, b(key, value) sets one.
package h0

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

typealias d_2 = MutableCreationExtras

fun d_2(@Suppress("UNUSED_PARAMETER") flags: Int) = MutableCreationExtras()

fun <T> MutableCreationExtras.b(key: CreationExtras.Key<T>, value: T) = set(key, value)
