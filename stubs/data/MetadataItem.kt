// Stand-in for Play Games metadata: the values copied out of its row.
package data

class MetadataItem(row: MetadataRow) {
    @JvmField
    val values = row.freeze()
}
