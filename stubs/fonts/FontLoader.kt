// Stand-in for the font loading of ResourcesCompat; the loaded form is the one a layout inflater asks for.
package fonts

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import widget.FontReadyCallback

object FontLoader {
    @JvmStatic
    fun loadFont(
        context: Context, id: Int, value: TypedValue, style: Int, callback: FontReadyCallback?,
        @Suppress("UNUSED_PARAMETER") fromLayout: Boolean, cachedOnly: Boolean
    ): Typeface? =
        if (cachedOnly) ResourcesCompat.getCachedFont(context, id)
        else ResourcesCompat.getFont(context, id, value, style, callback)
}
