// Stand-in for Play Games' snapshot metadata: the values copied out of its row.
package snapshots

class SnapshotMetadata(row: SnapshotMetadataRow) {
    @JvmField
    val values = row.freeze()
}
