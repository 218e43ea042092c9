// Stand-in for the obfuscated HasDefaultViewModelProviderFactory: c() gives the default creation extras.
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras

interface i_2 {
    fun c(): CreationExtras
}
