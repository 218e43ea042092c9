// Stand-in for Play Games' snapshot contents: the contents handle the service sent.
package snapshots

import contents.ContentsHandle

class SnapshotContents(@JvmField val handle: ContentsHandle?)
