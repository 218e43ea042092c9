// Stand-in for Play services' RemoteCall: accept(client, result) runs the call.
package com.google.android.gms.common.api.internal

interface RemoteCall {
    fun accept(client: Any?, result: Any?)
}
