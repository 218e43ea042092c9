// Stand-in for ViewModelProvider.Factory as the app calls it: create(handle, extras) is its create
// for the model class that a class handle names.
package viewmodel

import androidx.lifecycle.ClearableViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import reflect.ClassHandle

interface ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    fun create(modelClass: ClassHandle, extras: CreationExtras): ClearableViewModel =
        create(modelClass.jvmClass as Class<ClearableViewModel>, extras)
}
