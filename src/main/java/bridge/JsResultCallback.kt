package bridge

import android.util.Log
import android.webkit.ValueCallback
import com.cynomex.fuhy.MainActivity

/** Logs what the page returns for a script the app evaluated; [kind] 0 is the version callback, 1 checkPay. */
class JsResultCallback(val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.d(MainActivity.TAG, "js result kind=$kind: $value")
    }
}
