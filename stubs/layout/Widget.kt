// Stand-in for a constraint-layout widget: its size (never below its minimum), baseline and, per
// axis, its dimension behavior (3 = match constraint) and match default.
package layout

open class Widget {
    @JvmField
    val dimensionBehaviors = IntArray(2)

    @JvmField
    val resolvedMatchDefaults = IntArray(2)

    @JvmField
    var dimensionRatio = 0f

    @JvmField
    var hasBaseline = false

    @JvmField
    var baselineDistance = 0

    @JvmField
    var minWidth = 0

    @JvmField
    var minHeight = 0

    private var width = 0
    private var height = 0

    fun getWidth(): Int = width

    fun getHeight(): Int = height

    fun setWidth(width: Int) {
        this.width = maxOf(width, minWidth)
    }

    fun setHeight(height: Int) {
        this.height = maxOf(height, minHeight)
    }

    fun setBaselineDistance(distance: Int) {
        baselineDistance = distance
    }
}
