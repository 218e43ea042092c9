// Stand-in for Play services' status helpers: status names, the exception for a failed Status and
// the failing of a task with a status code; register keeps the config it is given.
package billing

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import config.ConfigProvider
import games.StatusException

object BillingBase {
    @JvmField
    var config: ConfigProvider? = null

    @JvmStatic
    fun register(config: ConfigProvider) {
        this.config = config
    }

    @JvmStatic
    fun getStatusString(code: Int): String = when (code) {
        0 -> "SUCCESS"
        else -> "unknown status code: $code"
    }

    @JvmStatic
    fun toException(status: Status): Exception = StatusException(status)

    @JvmStatic
    fun failTask(code: Int, task: TaskCompletionSource<*>) {
        task.setException(toException(Status(code, getStatusString(code), null, null)))
    }
}
