/*
 * Checks the layout-solver roles of ResourceHolder: measuring one child through a callback, sizing
 * a container while its minimums are lifted, and printing a goal row. Each test sets behavior
 * codes and measured values directly, then compares the widget fields that result.
 */
package app.core

import layout.Widget
import layout.WidgetContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import solver.GoalRow
import solver.Variable

@RunWith(RobolectricTestRunner::class)
class ResourceHolderConstraintTest {
    @Test
    fun measureChildMeasuresARatioAxisWithMatchDefault4AsFixed() {
        val holder = ResourceHolder(WidgetContainer())
        val child = Widget()
        child.dimensionBehaviors[0] = 3
        child.dimensionBehaviors[1] = 3
        // Both axes use behavior 3 and the horizontal match default is 4, so the callback must be
        // asked with horizontal 1, vertical 3 and strategy 2.
        child.resolvedMatchDefaults[0] = 4
        child.dimensionRatio = 2f
        val asked = ArrayList<Int>()
        val needsPass = holder.measureChild(2, child) { _, m ->
            asked += listOf(m.horizontalBehavior, m.verticalBehavior, m.measureStrategy)
            m.measuredWidth = 80
            m.measuredHeight = 40
            m.measuredHasBaseline = true
            m.measuredBaseline = 30
            // Requesting a solver pass here makes measureChild return true.
            m.measuredNeedsSolverPass = true
        }
        assertEquals(listOf(1, 3, 2), asked)
        assertEquals(listOf(80, 40, 30), listOf(child.getWidth(), child.getHeight(), child.baselineDistance))
        assertTrue(child.hasBaseline && needsPass)
    }

    @Test
    fun applyDimensionsSizesPastMinimumsAndRestoresThem() {
        val container = WidgetContainer()
        container.minWidth = 500
        // The 500 minimum width must survive even though the applied width is 300, while the
        // negative minimum height comes back as 0.
        container.minHeight = -5
        val match = Widget()
        match.dimensionBehaviors[1] = 3
        container.children += listOf(match, Widget())
        val holder = ResourceHolder(container)
        // Only the child with vertical behavior 3 is collected, and collecting marks the graph for
        // a rebuild.
        holder.collectMatchConstraints(container)
        assertEquals(listOf(match), holder.primary)
        assertTrue(container.graph.needsRebuild)
        holder.applyDimensions(container, 2, 300, 200)
        assertEquals(listOf(300, 200, 500, 0, 2), listOf(container.getWidth(), container.getHeight(),
            container.minWidth, container.minHeight, container.pass))
        assertEquals(200, match.getHeight())
    }

    @Test
    fun goalRowHolderPrintsStrengthsThenVariable() {
        val holder = ResourceHolder(GoalRow(), GoalRow())
        // An empty strength vector prints as bare brackets before the variable, here null.
        assertEquals("[ ] null", holder.toString())
        holder.primary = Variable("x").apply { strengthVector[0] = 1f }
        // After a strength is set, all nine strengths print, followed by the variable's name.
        assertEquals("[ 1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] x", holder.toString())
    }
}
