// Stand-in for the obfuscated AndroidViewModelFactory: f is its application key.
package androidx.lifecycle

import android.app.Application
import androidx.lifecycle.viewmodel.CreationExtras

object W_2 {
    @JvmField
    val f: CreationExtras.Key<Application> = ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY
}
