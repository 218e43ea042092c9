// Stand-in for a constraint-layout measure: what a widget asks for and what its measurer answers.
package measure

class Measurement {
    var horizontalBehavior = 0
    var verticalBehavior = 0
    var horizontalDimension = 0
    var verticalDimension = 0
    var measuredWidth = 0
    var measuredHeight = 0
    var measuredBaseline = 0
    var measuredHasBaseline = false
    var measuredNeedsSolverPass = false
    var measureStrategy = 0
}
