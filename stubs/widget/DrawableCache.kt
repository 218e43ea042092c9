// Stand-in for appcompat's shared drawable manager: one loader for the process that keeps each
// loaded drawable's state by resource id.
package widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.SparseArray
import androidx.core.content.ContextCompat

class DrawableCache private constructor() {
    @JvmField
    val delegate = Loader()

    class Loader {
        private val states = SparseArray<Drawable.ConstantState>()

        /** A resource the context doesn't know gives null when failIfNotKnown, else throws. */
        fun getDrawable(context: Context?, id: Int, failIfNotKnown: Boolean): Drawable? {
            states[id]?.let { return it.newDrawable(context!!.resources, context.theme) }
            val drawable = try {
                ContextCompat.getDrawable(context!!, id)
            } catch (e: Resources.NotFoundException) {
                if (failIfNotKnown) return null
                throw e
            }
            drawable?.constantState?.let { states.put(id, it) }
            return drawable
        }
    }

    companion object {
        private val instance = DrawableCache()

        @JvmStatic
        fun get(): DrawableCache = instance
    }
}
