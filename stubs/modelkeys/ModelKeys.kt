// Stand-in for ViewModelProvider's key constants: VIEW_MODEL_KEY carries a model's key to its factory.
package modelkeys

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

object ModelKeys {
    @JvmField
    val VIEW_MODEL_KEY: CreationExtras.Key<String> = ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY
}
