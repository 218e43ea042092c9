/*
 * Requires each binding to expose the root View it wraps.
 */
package viewbinding

import android.view.View

interface RootBinding {
    val root: View
}
