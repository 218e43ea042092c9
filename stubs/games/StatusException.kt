// Stand-in for Play services' ApiException: a failed call's Status.
package games

import com.google.android.gms.common.api.Status

class StatusException(@JvmField val status: Status) : Exception("${status.statusCode}: ${status.statusMessage}")
