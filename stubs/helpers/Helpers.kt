// Stand-in for library helpers: a drawable loaded for a context.
package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object Helpers {
    @JvmStatic
    fun loadDrawable(context: Context?, id: Int): Drawable? = ContextCompat.getDrawable(context!!, id)
}
