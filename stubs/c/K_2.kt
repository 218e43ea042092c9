// Stand-in for androidx.activity's obfuscated EdgeToEdge defaults: a tells dark mode from resources.
package c

import android.content.res.Configuration
import android.content.res.Resources

object K_2 {
    @JvmField
    val a: (Resources) -> Boolean =
        { (it.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES }
}
