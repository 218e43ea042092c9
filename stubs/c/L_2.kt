// Stand-in for androidx.activity's obfuscated SystemBarStyle: the scrims for light and dark mode.
package c

import android.content.res.Resources

class L_2(val lightScrim: Int, val darkScrim: Int, val detectDarkMode: (Resources) -> Boolean) {
    fun scrim(isDark: Boolean): Int = if (isDark) darkScrim else lightScrim
}
