// Stand-ins for androidx.activity's edge-to-edge defaults and per-API set-up (internal in the
// library): the default scrims, the base set-up before API 28, then from 28 (display cutout), 29
// (no enforced contrast) and 30.
package edgetoedge

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

val DefaultLightScrim: Int = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)

val DefaultDarkScrim: Int = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

open class EdgeToEdgeBase {
    open fun setUp(status: SystemBarStyle, nav: SystemBarStyle, window: Window, view: View, statusDark: Boolean, navDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = status.scrim(statusDark)
        window.navigationBarColor = nav.scrim(navDark)
        val controller = WindowCompat.getInsetsController(window, view)
        controller.isAppearanceLightStatusBars = !statusDark
        controller.isAppearanceLightNavigationBars = !navDark
    }

    open fun adjustLayoutInDisplayCutoutMode(window: Window) {}
}

open class EdgeToEdgeApi28 : EdgeToEdgeBase() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

open class EdgeToEdgeApi29 : EdgeToEdgeApi28() {
    /**
     * For styles that follow the system's dark mode, androidx.activity leaves the bars transparent
     * from API 29 and keeps navigation contrast enforced. This stub always keeps the scrim colours
     * and turns both contrasts off.
     */
    override fun setUp(status: SystemBarStyle, nav: SystemBarStyle, window: Window, view: View, statusDark: Boolean, navDark: Boolean) {
        super.setUp(status, nav, window, view, statusDark, navDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}

class EdgeToEdgeApi30 : EdgeToEdgeApi29() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}
