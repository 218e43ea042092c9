// Stand-in for AppCompat's context-available listener: takes back the "androidx:appcompat" state
// that SavedStateRestorer saved.
package core

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener

class StateRestoreListener(private val activity: CoreActivity) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        activity.savedStateRegistry.consumeRestoredStateForKey("androidx:appcompat")
    }
}
