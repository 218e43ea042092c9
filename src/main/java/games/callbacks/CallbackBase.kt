/*
 * Gives every games-service callback a no-op default, so a subclass overrides only the results its
 * request produces and any other call is ignored. Results arrive as DataHolder buffers, some with
 * ContentsHandle objects, or as codes, ids or a Status.
 */
package games.callbacks

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.data.DataHolder
import contents.ContentsHandle

/** What the games service calls back with; each callback overrides only the ones its kind answers. */
abstract class CallbackBase {
    open fun onAchievementsLoaded(dataHolder: DataHolder) {}

    open fun onBufferLoaded(dataHolder: DataHolder) {}

    open fun onCodeResult(code: Int) {}

    open fun onDataLoaded(dataHolder: DataHolder) {}

    open fun onGameLoaded(dataHolder: DataHolder) {}

    open fun onIdResult(code: Int, id: String?) {}

    open fun onInvitesLoaded(dataHolder: DataHolder) {}

    open fun onLeaderboardLoaded(dataHolder: DataHolder) {}

    open fun onMatchLoaded(dataHolder: DataHolder, contents: ContentsHandle?) {}

    open fun onMetadataLoaded(dataHolder: DataHolder) {}

    open fun onPairLoaded(first: DataHolder, second: DataHolder) {}

    open fun onPlayerLoaded(dataHolder: DataHolder) {}

    open fun onPlayersLoaded(dataHolder: DataHolder) {}

    open fun onRelay(dataHolder: DataHolder) {}

    /**
     * This is the only callback whose DataHolder may be null; conflictId and the three handles are
     * nullable too.
     */
    open fun onSnapshotsLoaded(
        dataHolder: DataHolder?,
        conflictId: String?,
        first: ContentsHandle?,
        second: ContentsHandle?,
        resolution: ContentsHandle?
    ) {}

    open fun onStatusResult(status: Status, message: String?) {}

    open fun onSuccess() {}
}
