// Stand-in for androidx.viewbinding's ViewBindings (the viewbinding library is not served here):
// findChildViewById finds a view by id under the root, or gives null.
package androidx.viewbinding

import android.view.View

object ViewBindings {
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = rootView.findViewById(id)
}
