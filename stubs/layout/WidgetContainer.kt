// Stand-in for a constraint-layout container and its solver: a layout pass stretches each child's
// match-constraint axes to the container's size.
package layout

class WidgetContainer : Widget() {
    class Graph {
        @JvmField
        var needsRebuild = false
    }

    @JvmField
    val children = ArrayList<Widget>()

    @JvmField
    val graph = Graph()

    @JvmField
    var pass = 0

    fun layout() {
        for (child in children) {
            if (child.dimensionBehaviors[0] == 3) child.setWidth(getWidth())
            if (child.dimensionBehaviors[1] == 3) child.setHeight(getHeight())
        }
        graph.needsRebuild = false
    }
}
