// Stand-in for the Facebook SDK's login callback.
package fbcore

import M2.e_2

interface FacebookCallback {
    fun onSuccess(token: e_2)

    fun onCancel()
}
