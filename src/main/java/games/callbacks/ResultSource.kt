package games.callbacks

import billing.BillingBase
import com.google.android.gms.tasks.TaskCompletionSource

/** The client a games call came from; a call it must sign in again for (status 10003) fails here. */
class ResultSource {
    companion object {
        @JvmStatic
        fun fail(source: ResultSource, task: TaskCompletionSource<*>) {
            BillingBase.failTask(10003, task)
        }
    }
}
