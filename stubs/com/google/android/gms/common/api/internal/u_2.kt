// Stand-in for the obfuscated RemoteCall of Play services: accept(client, result) runs the call.
package com.google.android.gms.common.api.internal

interface u_2 {
    fun accept(client: Any?, result: Any?)
}
