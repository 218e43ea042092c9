// Stand-in for HasDefaultViewModelProviderFactory, of which only the default creation
// extras are used: getDefaultViewModelCreationExtras() gives them.
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

interface HasDefaultCreationExtras {
    fun getDefaultViewModelCreationExtras(): CreationExtras
}
