// Stand-in for Play services' obfuscated BasePendingResult: holds the Status a call ends with.
package com.google.android.gms.common.api.internal

import com.google.android.gms.common.api.Status

open class e_2 {
    var result: Status? = null
}
