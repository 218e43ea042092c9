// Stand-in for Play Games' PlayerEntity: the player's values, copied out of its row.
package com.google.android.gms.games

import games.PlayerRow

class PlayerEntity(row: PlayerRow) {
    @JvmField
    val values = row.freeze()
}
