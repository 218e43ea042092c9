// Stand-in for library helpers: the boxed class of a KClass, and a drawable loaded for a context.
package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import kotlin.reflect.KClass

object Helpers {
    @JvmStatic
    fun boxedClassOf(kClass: KClass<*>): Class<*> = kClass.javaObjectType

    @JvmStatic
    fun loadDrawable(context: Context?, id: Int): Drawable? = ContextCompat.getDrawable(context!!, id)
}
