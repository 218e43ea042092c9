// Stand-in for the Facebook SDK's login callback.
package fbcore

import com.facebook.AccessToken

interface FacebookCallback {
    fun onSuccess(token: AccessToken)

    fun onCancel()
}
