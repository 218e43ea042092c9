// Stand-in for Play Games' snapshot: its metadata and contents.
package snapshots

class SnapshotEntry(@JvmField val metadata: SnapshotMetadata?, @JvmField val contents: SnapshotContents)
