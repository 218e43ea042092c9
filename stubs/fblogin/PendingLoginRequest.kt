// Stand-in for the Facebook SDK's login request, the extra the sign-in screen is started with.
package fblogin

import android.os.Parcel
import android.os.Parcelable

class PendingLoginRequest(
    val permissions: Set<String>,
    val applicationId: String,
    val authId: String,
    val targetApp: FacebookSdkManager.TargetApp,
    val authType: String,
    val codeVerifier: String,
    val codeChallenge: String,
    val codeChallengeMethod: LoginRequestType
) : Parcelable {
    val loginBehavior = "NATIVE_WITH_FALLBACK"
    val defaultAudience = "FRIENDS"
    var isRerequest = false
    var pageId: String? = null
    var resetState = false
    var familyLogin = false
    var skipAccountDedup = false

    override fun describeContents() = 0

    /**
     * This has no CREATOR and uses its own field order, unlike the SDK's LoginClient.Request,
     * which can be read back from a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(loginBehavior)
        dest.writeStringList(permissions.toList())
        dest.writeString(defaultAudience)
        dest.writeString(applicationId)
        dest.writeString(authId)
        dest.writeString(targetApp.name)
        dest.writeString(authType)
        dest.writeString(codeVerifier)
        dest.writeString(codeChallenge)
        dest.writeString(codeChallengeMethod.name)
        dest.writeString(pageId)
        dest.writeBooleanArray(booleanArrayOf(isRerequest, resetState, familyLogin, skipAccountDedup))
    }
}
