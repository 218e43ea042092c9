// Stand-in for Play services' BasePendingResult: holds the Status a call ends with.
package com.google.android.gms.common.api.internal

import com.google.android.gms.common.api.Status

open class BasePendingResult {
    var result: Status? = null
}
