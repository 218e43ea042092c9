// Stand-in for a constraint-layout measurer: fills a Measurement's results for a widget.
package measure

import layout.Widget

fun interface MeasureDelegate {
    fun measure(widget: Widget, measurement: Measurement)
}
