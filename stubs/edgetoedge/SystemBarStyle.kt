// Stand-in for androidx.activity's SystemBarStyle as the app's activity version uses it: the scrims
// for light and dark mode and how dark mode is detected (the library keeps these internal).
package edgetoedge

import android.content.res.Configuration
import android.content.res.Resources

class SystemBarStyle(val lightScrim: Int, val darkScrim: Int, val detectDarkMode: (Resources) -> Boolean) {
    fun scrim(isDark: Boolean): Int = if (isDark) darkScrim else lightScrim

    companion object {
        /** The default detection: the configuration's night mode. */
        @JvmField
        val detectDarkMode: (Resources) -> Boolean =
            { (it.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES }
    }
}
