// Stand-in for appcompat's resource helper: a colour state list loaded for a context.
package compat

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

object ContextHelper {
    @JvmStatic
    fun getColorStateList(context: Context?, id: Int): ColorStateList? = ContextCompat.getColorStateList(context!!, id)
}
