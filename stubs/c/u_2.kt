// Stand-ins for androidx.activity's obfuscated per-API edge-to-edge set-up: u_2 before API 28,
// v_2 from 28 (display cutout), w_2 from 29 (no enforced contrast), x_2 from 30.
package c

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

open class u_2 {
    open fun x(status: L_2, nav: L_2, window: Window, view: View, statusDark: Boolean, navDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = status.scrim(statusDark)
        window.navigationBarColor = nav.scrim(navDark)
        val controller = WindowCompat.getInsetsController(window, view)
        controller.isAppearanceLightStatusBars = !statusDark
        controller.isAppearanceLightNavigationBars = !navDark
    }

    open fun e(window: Window) {}
}

open class v_2 : u_2() {
    override fun e(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

open class w_2 : v_2() {
    override fun x(status: L_2, nav: L_2, window: Window, view: View, statusDark: Boolean, navDark: Boolean) {
        super.x(status, nav, window, view, statusDark, navDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}

class x_2 : w_2() {
    override fun e(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}
