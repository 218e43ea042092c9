// Stand-in for the obfuscated ViewModelProvider.Factory: c(class, extras) is create.
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import reflect.ClassHandle

interface X_2 : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    fun c(modelClass: ClassHandle, extras: CreationExtras): V_2 = create(modelClass.jvmClass as Class<V_2>, extras)
}
