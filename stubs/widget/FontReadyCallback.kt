// Stand-in for the font-loaded callback of ResourcesCompat.
package widget

import androidx.core.content.res.ResourcesCompat

typealias FontReadyCallback = ResourcesCompat.FontCallback
