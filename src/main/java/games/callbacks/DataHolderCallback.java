/*
 * Routes DataHolder results from service callbacks into a TaskCompletionSource. Each override here
 * acts only when the kind given at construction matches its case. A handled callback reads the
 * holder's status. Status 10003 goes to ResultSource.fail with the stored source. Status 0 or 3
 * builds a DataResult whose stale flag is true only for 3. Any other code goes to
 * BillingBase.failTask. Failure paths close the holders. On success a holder stays open when a
 * buffer in the result wraps it, and is closed or released once a single row has been copied out.
 */
package games.callbacks;

import result.DataResult;

import android.os.Bundle;

import java.util.Map;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

import data.FreezableBuffer;
import data.MetadataItem;
import data.MetadataRow;
import data.RowBuffer;
import games.BufferWrapper;
import games.TypedBuffer;

public final class DataHolderCallback extends CallbackBase {
    public final ResultSource source;
    public final TaskCompletionSource completionSource;
    /**
     * Selects the override that does work: 1 for onPlayerLoaded and onRelay, 0 for onPairLoaded, 2
     * for onMetadataLoaded. Any other value makes all four return without completing the task.
     */
    public final int kind;

    /**
     * The kind is stored unchecked; a kind with no matching case leaves the task pending for these
     * callbacks.
     */
    public DataHolderCallback(ResultSource resultSource, TaskCompletionSource taskCompletionSource, int kind) {
        super();
        this.kind = kind;
        this.source = resultSource;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void onPlayerLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 1:
                int statusCode = dataHolder.statusCode;
                TaskCompletionSource taskCompletionSource = this.completionSource;
                // Status 10003 fails through ResultSource.fail, which also receives the source,
                // instead of through failTask. The holder is closed because no result takes it.
                if (statusCode == 10003) {
                    ResultSource.fail(this.source, taskCompletionSource);
                    dataHolder.close();
                    return;
                }
                boolean isStale = statusCode == 3;
                if (statusCode == 0 || isStale) {
                    // The holder stays open because the TypedBuffer built with 0 wraps it. For
                    // example, status 3 gives DataResult(buffer, true) and status 0 gives
                    // DataResult(buffer, false).
                    taskCompletionSource.setResult(new DataResult(new TypedBuffer(dataHolder, 0), isStale));
                    return;
                } else {
                    // Any other status fails the task with that code, and the unused holder is
                    // closed.
                    billing.BillingBase.failTask(statusCode, taskCompletionSource);
                    dataHolder.close();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onPairLoaded(DataHolder firstHolder, DataHolder secondHolder) {
        switch (this.kind) {
            case 0:
                // The status comes from the second holder. The first row of the first is frozen
                // into the result, and the holder is closed on every path.
                int statusCode = secondHolder.statusCode;
                TaskCompletionSource taskCompletionSource = this.completionSource;
                if (statusCode == 10003) {
                    ResultSource.fail(this.source, taskCompletionSource);
                    firstHolder.close();
                    secondHolder.close();
                    return;
                }
                boolean isStale = statusCode == 3;
                if (statusCode == 0 || isStale) {
                    FreezableBuffer freezableBuffer = new FreezableBuffer(firstHolder);
                    Map<String, Object> frozen = null;
                    try {
                        // With an empty first holder, frozen stays null and the result carries a
                        // null map beside the RowBuffer.
                        if (freezableBuffer.getCount() > 0) {
                            frozen = freezableBuffer.get(0).freeze();
                        }
                    } catch (Throwable failure) {
                        // If reading or freezing row 0 throws, the buffer is still released. A
                        // release failure is attached as suppressed, so the original error is what
                        // propagates.
                        try {
                            freezableBuffer.release();
                        } catch (Throwable releaseFailure) {
                            failure.addSuppressed(releaseFailure);
                        }
                        throw failure;
                    }
                    // Only the frozen value of row 0 is kept, so the first holder's buffer is
                    // released before the result is set.
                    freezableBuffer.release();
                    // secondHolder is left open because the RowBuffer in the result wraps it.
                    taskCompletionSource.setResult(new DataResult(new BufferWrapper(frozen, new RowBuffer(secondHolder)), isStale));
                    return;
                } else {
                    // On failure neither holder reaches a result, so both are closed.
                    billing.BillingBase.failTask(statusCode, taskCompletionSource);
                    firstHolder.close();
                    secondHolder.close();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onMetadataLoaded(DataHolder dataHolder) {
        switch (this.kind) {
            case 2:
                int statusCode = dataHolder.statusCode;
                TaskCompletionSource taskCompletionSource = this.completionSource;
                if (statusCode == 10003) {
                    ResultSource.fail(this.source, taskCompletionSource);
                    dataHolder.close();
                    return;
                }
                boolean isStale = statusCode == 3;
                if (statusCode == 0 || isStale) {
                    // The empty bundle is never used.
                    if (dataHolder.metadata == null) {
                        new Bundle();
                    }
                    MetadataItem metadataItem = null;
                    try {
                        // Row 0 is read only when count is positive; otherwise the result carries
                        // null. The finally closes the holder even if building the item throws.
                        if (dataHolder.count > 0) {
                            metadataItem = new MetadataItem(new MetadataRow(dataHolder, 0));
                        }
                    } finally {
                        dataHolder.close();
                    }
                    // metadataItem is null when the holder had no rows, and the holder is already
                    // closed by this point.
                    taskCompletionSource.setResult(new DataResult(metadataItem, isStale));
                    return;
                } else {
                    billing.BillingBase.failTask(statusCode, taskCompletionSource);
                    dataHolder.close();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onRelay(DataHolder dataHolder) {
        switch (this.kind) {
            case 1:
                // For kind 1, a relayed holder gets exactly the same status handling as a direct
                // player load.
                onPlayerLoaded(dataHolder);
                return;
            default:
                return;
        }
    }
}
