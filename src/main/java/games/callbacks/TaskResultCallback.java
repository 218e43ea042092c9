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
import data.FreezableItem;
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
    public final int kind;

    @Override
    public final void onAchievementsLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 2:
                int i = dataHolder.statusCode;
                Object obj = this.completion;
                // Status 0 and 3 succeed, with 3 flagged in the DataResult. Any other status fails
                // the task and then closes the holder.
                if (i == 0 || i == 3) {
                    AchievementItem achievementItem = null;
                    try {
                        if (dataHolder.count > 0) {
                            achievementItem = new AchievementItem(new AchievementRow(dataHolder, 0));
                        }
                    } finally {
                        // The holder is closed even if building the item throws. The result is
                        // null when there are no rows.
                        dataHolder.close();
                    }
                    ((TaskCompletionSource) obj).setResult(new DataResult(achievementItem, i == 3));
                    return;
                }
                billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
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
                int i = dataHolder.statusCode;
                Object obj = this.completion;
                if (i != 0 && i != 3) {
                    billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
                    dataHolder.close();
                    return;
                }
                ((TaskCompletionSource) obj).setResult(new DataResult(new TypedBuffer(dataHolder, 1), i == 3));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCodeResult(int i) {
        int callbackKind = this.kind;
        Object obj = this.completion;
        switch (callbackKind) {
            case 6:
                // Here 3003 counts as success alongside 0. The Boolean result is true only for
                // 3003.
                if (i != 0 && i != 3003) {
                    billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
                    return;
                } else {
                    ((TaskCompletionSource) obj).setResult(i == 3003);
                    return;
                }
            case 7:
                if (i != 0 && i != 3003) {
                    billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
                    return;
                } else {
                    ((TaskCompletionSource) obj).setResult(null);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onDataLoaded(DataHolder dataHolder) {
        int i = this.kind;
        Object obj = this.completion;
        boolean z = true;
        switch (i) {
            case 0:
                int statusCode = dataHolder.statusCode;
                if (statusCode != 3) {
                    z = false;
                }
                if (statusCode != 0 && !z) {
                    billing.BillingBase.failTask(statusCode, (TaskCompletionSource) obj);
                    dataHolder.close();
                    return;
                } else {
                    ((TaskCompletionSource) obj).setResult(new DataResult(new FreezableBuffer(dataHolder), z));
                    return;
                }
            case 13:
                int entityStatusCode = dataHolder.statusCode;
                if (entityStatusCode != 3) {
                    z = false;
                }
                if (entityStatusCode != 0 && !z) {
                    billing.BillingBase.failTask(entityStatusCode, (TaskCompletionSource) obj);
                    dataHolder.close();
                    return;
                }
                FreezableBuffer freezableBuffer = new FreezableBuffer(dataHolder);
                Object frozen;
                try {
                    // Only the first row is frozen, and it is null when the buffer is empty. The
                    // buffer is released whether or not freezing throws.
                    frozen = freezableBuffer.getCount() > 0 ? ((FreezableItem) freezableBuffer.get(0)).freeze() : null;
                } catch (Throwable th) {
                    try {
                        freezableBuffer.release();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                freezableBuffer.release();
                ((TaskCompletionSource) obj).setResult(new DataResult(frozen, z));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onGameLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 1:
                int i = dataHolder.statusCode;
                boolean z = i == 3;
                Object obj = this.completion;
                if (i == 0 || z) {
                    ((TaskCompletionSource) obj).setResult(new DataResult(new TypedBuffer(dataHolder, 3), z));
                    return;
                } else {
                    billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
                    dataHolder.close();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onIdResult(int i, String str) {
        switch (this.kind) {
            case 10:
                Object obj = this.completion;
                if (i == 0) {
                    ((TaskCompletionSource) obj).setResult(str);
                    return;
                } else {
                    billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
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
                int i = dataHolder.statusCode;
                boolean z = i == 3;
                Object obj = this.completion;
                if (i == 0 || z) {
                    ((TaskCompletionSource) obj).setResult(new DataResult(new TypedBuffer(dataHolder, 2), z));
                    return;
                } else {
                    billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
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
                int i = dataHolder.statusCode;
                Object obj = this.completion;
                // Only status 0 succeeds here, not 3. The result is the bare metadata, not a
                // DataResult.
                if (i != 0) {
                    billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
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
                    ((TaskCompletionSource) obj).setResult(metadata);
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
                int i = dataHolder.statusCode;
                SnapshotEntry entry = null;
                // The holder is read and closed before the status is checked, so an entry may be
                // built even for a failing status.
                try {
                    if (dataHolder.count > 0) {
                        entry = new SnapshotEntry(new SnapshotMetadata(new SnapshotMetadataRow(dataHolder, 0)), new SnapshotContents(contentsHandle));
                    }
                } finally {
                    dataHolder.close();
                }
                Object obj = this.completion;
                if (i == 0) {
                    ((TaskCompletionSource) obj).setResult(new outcome.ResultPair(24, entry, null));
                    return;
                }
                if (i == 4002) {
                    // With status 4002 and metadata present, the task gets a StatusException built
                    // directly. Without them it falls through to failTask with the same code.
                    if (entry != null && entry.metadata != null) {
                        ((TaskCompletionSource) obj).setException(new StatusException(new Status(4002, billing.BillingBase.getStatusString(4002), null, null)));
                        return;
                    }
                    i = 4002;
                }
                billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlayerLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 3:
                int i = dataHolder.statusCode;
                Object obj = this.completion;
                if (i == 0 || i == 3) {
                    PlayerEntity playerEntity = null;
                    try {
                        if (dataHolder.count > 0) {
                            playerEntity = new PlayerEntity(new PlayerRow(dataHolder, 0));
                        }
                    } finally {
                        dataHolder.close();
                    }
                    ((TaskCompletionSource) obj).setResult(new DataResult(playerEntity, i == 3));
                    return;
                }
                billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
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
                int i = dataHolder.statusCode;
                Object obj = this.completion;
                // In this case 0 and 5 are the success codes. On success the holder stays open
                // for the LoadedBuffer that wraps it.
                if (i == 0 || i == 5) {
                    ((TaskCompletionSource) obj).setResult(new LoadedBuffer(dataHolder));
                    return;
                }
                billing.BillingBase.failTask(i, (TaskCompletionSource) obj);
                dataHolder.close();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSnapshotsLoaded(DataHolder dataHolder, String str, ContentsHandle firstContents, ContentsHandle secondContents, ContentsHandle thirdContents) {
        switch (this.kind) {
            case 5:
                try {
                    // A null holder counts as zero rows. Fewer than two rows, a null str or a null
                    // third handle all complete the task with null.
                    int i = dataHolder == null ? 0 : dataHolder.count;
                    Object obj = this.completion;
                    if (i < 2 || str == null || thirdContents == null) {
                        ((TaskCompletionSource) obj).setResult(null);
                        return;
                    }
                    // Rows 0 and 1 pair with the first and second contents handles respectively.
                    SnapshotEntry firstEntry = new SnapshotEntry(new SnapshotMetadata(new SnapshotMetadataRow(dataHolder, 0)), new SnapshotContents(firstContents));
                    SnapshotEntry secondEntry = new SnapshotEntry(new SnapshotMetadata(new SnapshotMetadataRow(dataHolder, 1)), new SnapshotContents(secondContents));
                    dataHolder.close();
                    // Clearing the reference keeps the finally from closing the holder a second
                    // time.
                    dataHolder = null;
                    conflict.ConflictData conflictData = new conflict.ConflictData(firstEntry, str, secondEntry, new SnapshotContents(thirdContents), 8);
                    ((TaskCompletionSource) obj).setResult(new outcome.ResultPair(24, null, conflictData));
                    return;
                } finally {
                    if (dataHolder != null) {
                        dataHolder.close();
                    }
                }
            default:
                return;
        }
    }

    @Override
    public final void onStatusResult(Status status, String str) {
        switch (this.kind) {
            case 12:
                boolean success = status.isSuccess();
                Object obj = this.completion;
                // A failed status becomes the task's exception via toException. On success the
                // task gets str, which is not null-checked.
                if (!success) {
                    ((TaskCompletionSource) obj).setException(billing.BillingBase.toException(status));
                    return;
                } else {
                    ((TaskCompletionSource) obj).setResult(str);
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

    public TaskResultCallback(PlayerSource playerSource) {
        // This kind is set so that only onSuccess acts on the stored PlayerSource.
        this.kind = 14;
        this.completion = playerSource;
    }

    public TaskResultCallback(int i, TaskCompletionSource taskCompletionSource) {
        super();
        // The kind picks the one callback method that completes the task. Calls to any other
        // method are ignored.
        this.kind = i;
        this.completion = taskCompletionSource;
    }
}
