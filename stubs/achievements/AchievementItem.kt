// Stand-in for Play Games' achievement: the values copied out of its row.
package achievements

class AchievementItem(row: AchievementRow) {
    @JvmField
    val values = row.freeze()
}
