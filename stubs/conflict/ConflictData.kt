// Stand-in for Play Games' snapshot conflict: the two versions, the conflict id and the contents a
// resolution is written to.
package conflict

import snapshots.SnapshotContents
import snapshots.SnapshotEntry

class ConflictData(
    @JvmField val snapshot: SnapshotEntry,
    @JvmField val conflictId: String,
    @JvmField val conflictingSnapshot: SnapshotEntry,
    @JvmField val resolutionContents: SnapshotContents,
    @JvmField val kind: Int
)
