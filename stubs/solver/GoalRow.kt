// Stand-in for a constraint solver goal row.
package solver

class GoalRow
