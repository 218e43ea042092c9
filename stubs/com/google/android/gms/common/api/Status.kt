// Stand-in for Play services' Status: a status code with its message; codes up to 0 are success.
package com.google.android.gms.common.api

import android.app.PendingIntent

class Status(val statusCode: Int, val statusMessage: String?, val resolution: PendingIntent?, val connectionResult: Any?) {
    val isSuccess: Boolean
        get() = statusCode <= 0
}
