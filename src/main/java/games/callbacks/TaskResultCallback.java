/*
 * Completes a pending task from whichever service callback matches the kind chosen at
 * construction, and ignores every other callback. Data callbacks read the holder's status: in most
 * cases 0 succeeds and 3 succeeds with DataResult's stale flag set, while other codes go to
 * BillingBase.failTask. Single-row results copy row 0 and then close or release the holder. Buffer
 * results such as TypedBuffer, FreezableBuffer and LoadedBuffer keep the holder open inside the
 * result. Int-code and id callbacks map a plain status int, kind 12 maps a Status object, and kind
 * 14 completes a BasePendingResult with a success Status.
 */
package games.callbacks;

import result.DataResult;

import achievements.AchievementItem;
import achievements.AchievementRow;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.tasks.TaskCompletionSource;

import contents.ContentsHandle;
import data.FreezableBuffer;
import data.LoadedBuffer;
import games.PlayerRow;
import games.StatusException;
import games.TypedBuffer;
import snapshots.SnapshotContents;
import snapshots.SnapshotEntry;
import snapshots.SnapshotMetadata;
import snapshots.SnapshotMetadataRow;

/**
 * For every kind except 14, completion holds a TaskCompletionSource. Kind 14 stores a
 * PlayerSource, which onSuccess casts to BasePendingResult.
 */
public final class TaskResultCallback extends CallbackBase {
    public final Object completion;
    /**
     * Picks the one override that acts: 0 and 13 for onDataLoaded, 1 for onGameLoaded, 2 for
     * onAchievementsLoaded, 3 for onPlayerLoaded, 4 for onPlayersLoaded, 5 for both onMatchLoaded
     * and onSnapshotsLoaded, 6 and 7 for onCodeResult, 8 for onBufferLoaded, 9 for
     * onLeaderboardLoaded, 10 for onIdResult, 11 for onInvitesLoaded, 12 for onStatusResult and 14
     * for onSuccess.
     */
    public final int kind;

    @Override
    public final void onAchievementsLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 2:
                int statusCode = dataHolder.statusCode;
                Object completionSource = this.completion;
                // Status 0 and 3 both succeed; the DataResult's flag is statusCode == 3.
                if (statusCode == 0 || statusCode == 3) {
                    AchievementItem achievementItem = null;
                    try {
                        // The item stays null when there are no rows. The finally closes the
                        // holder even if building the item throws.
                        if (dataHolder.count > 0) {
                            achievementItem = new AchievementItem(new AchievementRow(dataHolder, 0));
                        }
                    } finally {
                        dataHolder.close();
                    }
                    ((TaskCompletionSource) completionSource).setResult(new DataResult(achievementItem, statusCode == 3));
                    return;
                }
                // Failed statuses leave the holder unused, so it is closed after the task fails.
                billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                dataHolder.close();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBufferLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 8:
                int statusCode = dataHolder.statusCode;
                Object completionSource = this.completion;
                if (statusCode != 0 && statusCode != 3) {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    dataHolder.close();
                    return;
                }
                ((TaskCompletionSource) completionSource).setResult(new DataResult(new TypedBuffer(dataHolder, 1), statusCode == 3));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCodeResult(int statusCode) {
        int callbackKind = this.kind;
        Object completionSource = this.completion;
        switch (callbackKind) {
            case 6:
                // For kinds 6 and 7, both 0 and 3003 count as success and every other code fails
                // the task.
                if (statusCode != 0 && statusCode != 3003) {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    return;
                } else {
                    ((TaskCompletionSource) completionSource).setResult(statusCode == 3003);
                    return;
                }
            case 7:
                if (statusCode != 0 && statusCode != 3003) {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    return;
                } else {
                    ((TaskCompletionSource) completionSource).setResult(null);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onDataLoaded(DataHolder dataHolder) {
        int callbackKind = this.kind;
        Object completionSource = this.completion;
        // isStale starts true and is cleared unless status is 3, so the check below lets through 0
        // or 3. For example, status 7 clears isStale and then fails the task.
        boolean isStale = true;
        switch (callbackKind) {
            case 0:
                int statusCode = dataHolder.statusCode;
                if (statusCode != 3) {
                    isStale = false;
                }
                if (statusCode != 0 && !isStale) {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    dataHolder.close();
                    return;
                } else {
                    ((TaskCompletionSource) completionSource).setResult(new DataResult(new FreezableBuffer(dataHolder), isStale));
                    return;
                }
            case 13:
                int entityStatusCode = dataHolder.statusCode;
                if (entityStatusCode != 3) {
                    isStale = false;
                }
                if (entityStatusCode != 0 && !isStale) {
                    billing.BillingBase.failTask(entityStatusCode, (TaskCompletionSource) completionSource);
                    dataHolder.close();
                    return;
                }
                // Kind 13 keeps only row 0 frozen. The buffer is released on both the normal and
                // the throwing path, with a release failure added as suppressed, and the value is
                // null when there are no rows.
                FreezableBuffer freezableBuffer = new FreezableBuffer(dataHolder);
                Object frozen;
                try {
                    frozen = freezableBuffer.getCount() > 0 ? freezableBuffer.get(0).freeze() : null;
                } catch (Throwable failure) {
                    try {
                        freezableBuffer.release();
                    } catch (Throwable releaseFailure) {
                        failure.addSuppressed(releaseFailure);
                    }
                    throw failure;
                }
                freezableBuffer.release();
                ((TaskCompletionSource) completionSource).setResult(new DataResult(frozen, isStale));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onGameLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 1:
                int statusCode = dataHolder.statusCode;
                boolean isStale = statusCode == 3;
                Object completionSource = this.completion;
                if (statusCode == 0 || isStale) {
                    ((TaskCompletionSource) completionSource).setResult(new DataResult(new TypedBuffer(dataHolder, 3), isStale));
                    return;
                } else {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    dataHolder.close();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onIdResult(int statusCode, String id) {
        switch (this.kind) {
            case 10:
                Object completionSource = this.completion;
                // Only status 0 succeeds, and the id is passed through as given.
                if (statusCode == 0) {
                    ((TaskCompletionSource) completionSource).setResult(id);
                    return;
                } else {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onInvitesLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 11:
                int statusCode = dataHolder.statusCode;
                boolean isStale = statusCode == 3;
                Object completionSource = this.completion;
                if (statusCode == 0 || isStale) {
                    ((TaskCompletionSource) completionSource).setResult(new DataResult(new TypedBuffer(dataHolder, 2), isStale));
                    return;
                } else {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    dataHolder.close();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onLeaderboardLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 9:
                int statusCode = dataHolder.statusCode;
                Object completionSource = this.completion;
                // Only status 0 succeeds here, so status 3 also goes to failTask.
                if (statusCode != 0) {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                    dataHolder.close();
                    return;
                } else {
                    SnapshotMetadata metadata = null;
                    try {
                        if (dataHolder.count > 0) {
                            metadata = new SnapshotMetadata(new SnapshotMetadataRow(dataHolder, 0));
                        }
                    } finally {
                        dataHolder.close();
                    }
                    ((TaskCompletionSource) completionSource).setResult(metadata);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onMatchLoaded(DataHolder dataHolder, ContentsHandle contentsHandle) {
        switch (this.kind) {
            case 5:
                int statusCode = dataHolder.statusCode;
                SnapshotEntry entry = null;
                // The entry is built and the holder closed before the status is checked, so the
                // holder is closed on every path, including failures.
                try {
                    if (dataHolder.count > 0) {
                        entry = new SnapshotEntry(new SnapshotMetadata(new SnapshotMetadataRow(dataHolder, 0)), new SnapshotContents(contentsHandle));
                    }
                } finally {
                    dataHolder.close();
                }
                Object completionSource = this.completion;
                if (statusCode == 0) {
                    ((TaskCompletionSource) completionSource).setResult(new outcome.ResultPair(24, entry, null));
                    return;
                }
                if (statusCode == 4002) {
                    // Status 4002 with an entry that has metadata fails with a StatusException
                    // wrapping Status(4002) and its status string. Without such an entry it falls
                    // through to failTask with 4002.
                    if (entry != null && entry.metadata != null) {
                        ((TaskCompletionSource) completionSource).setException(new StatusException(new Status(4002, billing.BillingBase.getStatusString(4002), null, null)));
                        return;
                    }
                    statusCode = 4002;
                }
                // Every other non-zero status fails through failTask with that code.
                billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlayerLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 3:
                int statusCode = dataHolder.statusCode;
                Object completionSource = this.completion;
                // 0 and 3 succeed. The entity from row 0, or null for an empty holder, is built
                // before the finally closes the holder.
                if (statusCode == 0 || statusCode == 3) {
                    PlayerEntity playerEntity = null;
                    try {
                        if (dataHolder.count > 0) {
                            playerEntity = new PlayerEntity(new PlayerRow(dataHolder, 0));
                        }
                    } finally {
                        dataHolder.close();
                    }
                    ((TaskCompletionSource) completionSource).setResult(new DataResult(playerEntity, statusCode == 3));
                    return;
                }
                // Failure closes the holder, which no result took.
                billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                dataHolder.close();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlayersLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 4:
                int statusCode = dataHolder.statusCode;
                Object completionSource = this.completion;
                // In this case 0 and 5 are the success codes. On success the holder stays open
                // for the LoadedBuffer that wraps it.
                if (statusCode == 0 || statusCode == 5) {
                    ((TaskCompletionSource) completionSource).setResult(new LoadedBuffer(dataHolder));
                    return;
                }
                billing.BillingBase.failTask(statusCode, (TaskCompletionSource) completionSource);
                dataHolder.close();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSnapshotsLoaded(DataHolder dataHolder, String conflictId, ContentsHandle firstContents, ContentsHandle secondContents, ContentsHandle thirdContents) {
        switch (this.kind) {
            case 5:
                try {
                    // A null holder counts as zero rows. Fewer than two rows, a null conflictId or a
                    // null third handle all complete the task with null.
                    int rowCount = dataHolder == null ? 0 : dataHolder.count;
                    Object completionSource = this.completion;
                    if (rowCount < 2 || conflictId == null || thirdContents == null) {
                        ((TaskCompletionSource) completionSource).setResult(null);
                        return;
                    }
                    // Rows 0 and 1 pair, in order, with the first and second contents handles.
                    SnapshotEntry firstEntry = new SnapshotEntry(new SnapshotMetadata(new SnapshotMetadataRow(dataHolder, 0)), new SnapshotContents(firstContents));
                    SnapshotEntry secondEntry = new SnapshotEntry(new SnapshotMetadata(new SnapshotMetadataRow(dataHolder, 1)), new SnapshotContents(secondContents));
                    // The holder is closed as soon as both rows are read and then nulled, so the
                    // finally does not close it a second time.
                    dataHolder.close();
                    dataHolder = null;
                    conflict.ConflictData conflictData = new conflict.ConflictData(firstEntry, conflictId, secondEntry, new SnapshotContents(thirdContents), 8);
                    ((TaskCompletionSource) completionSource).setResult(new outcome.ResultPair(24, null, conflictData));
                    return;
                } finally {
                    // Closes the holder on the early null-result return and when building the
                    // entries throws.
                    if (dataHolder != null) {
                        dataHolder.close();
                    }
                }
            default:
                return;
        }
    }

    @Override
    public final void onStatusResult(Status status, String message) {
        switch (this.kind) {
            case 12:
                boolean success = status.isSuccess();
                Object completionSource = this.completion;
                // A failed status becomes the task's exception via toException. On success the
                // task gets message, which is not null-checked.
                if (!success) {
                    ((TaskCompletionSource) completionSource).setException(billing.BillingBase.toException(status));
                    return;
                } else {
                    ((TaskCompletionSource) completionSource).setResult(message);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onSuccess() {
        switch (this.kind) {
            case 14:
                ((com.google.android.gms.common.api.internal.BasePendingResult) this.completion).setResult(new Status(0, billing.BillingBase.getStatusString(0), null, null));
                return;
            default:
                return;
        }
    }

    /**
     * The only way to get kind 14, which fixes completion to the PlayerSource.
     */
    public TaskResultCallback(PlayerSource playerSource) {
        this.kind = 14;
        this.completion = playerSource;
    }

    /**
     * Any kind is stored; a kind with no case in an override leaves the task untouched by that
     * callback.
     */
    public TaskResultCallback(int kind, TaskCompletionSource taskCompletionSource) {
        super();
        this.kind = kind;
        this.completion = taskCompletionSource;
    }
}
