// Stand-in for lifecycle's creation extras: ModelExtras is CreationExtras, MutableModelExtras its
// settable copy, EmptyModelExtras.instance the empty extras.
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

typealias ModelExtras = CreationExtras

typealias MutableModelExtras = MutableCreationExtras

object EmptyModelExtras {
    @JvmField
    val instance: CreationExtras = CreationExtras.Empty
}
