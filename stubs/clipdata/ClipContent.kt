// Stand-in for the input content info of androidx.core: content URI, description, link URI and
// the permission request.
package clipdata

import android.content.ClipDescription
import android.net.Uri

interface ClipContent {
    fun getContentUri(): Uri?

    fun getDescription(): ClipDescription?

    fun getLinkUri(): Uri?

    fun requestAccess()
}
