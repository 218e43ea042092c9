// Stand-in for androidx.activity's obfuscated default scrim colours (EdgeToEdge's DefaultLightScrim
// and DefaultDarkScrim).
package c

import android.graphics.Color

object t_2 {
    @JvmField
    val a: Int = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)

    @JvmField
    val b: Int = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
}
