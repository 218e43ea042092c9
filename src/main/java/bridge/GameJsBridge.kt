/*
 * Receives calls from the page's JavaScript and turns them into native actions: starting and
 * confirming payments, hiding the background, opening links and logging role milestones on the
 * state holder. pay hands PaymentManager a PurchaseCallback tied to the same state and webView,
 * which later replies to the page.
 */
package bridge

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import app.core.ResourceHolder
import app.coroutines.ScopeLauncher
import com.cynomex.fuhy.MainActivity
import org.json.JSONException
import org.json.JSONObject
import payment.PaymentManager

class GameJsBridge(
    val activity: MainActivity,
    val state: ResourceHolder,
    val webView: WebView,
    val handler: Handler,
    val background: Group,
) {
    @JavascriptInterface
    fun completePay() {
        ScopeLauncher.launch(ScopeLauncher.scope()) { PaymentManager.checkSuccess() }
    }

    @JavascriptInterface
    fun hide_anbg() {
        // Visibility is changed through handler, not on the JavaScript bridge thread that calls
        // this method.
        handler.post { background.visibility = View.GONE }
        Log.d(MainActivity.TAG, "登錄成功隱藏背景--------------->")
    }

    @JavascriptInterface
    fun openUrl(url: String) {
        activity.let { ctx ->
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .takeIf { it.resolveActivity(ctx.packageManager) != null }
                ?.let(ctx::startActivity)
        }
    }

    @JavascriptInterface
    fun pay(text: String) {
        Log.w(MainActivity.TAG, "拉起支付-->$text")
        try {
            val args = JSONObject(text)
            val goodsId = activity.getJsonValue(args, "productId", "")
            // A missing or empty productId ends the call silently; no purchase starts and the page
            // gets no reply.
            if (goodsId.isEmpty()) return
            val request = bundleOf("ID" to goodsId)
            val callback = PurchaseCallback(state, goodsId, args, webView)
            val id = request.getString("ID").orEmpty()
            ScopeLauncher.launch(ScopeLauncher.scope()) {
                PaymentManager.startPurchase(id, callback)
            }
        } catch (e: JSONException) {
            Log.e(MainActivity.TAG, "js::android::pay error:\n$e\ntext:\n${text}")
        }
    }

    @JavascriptInterface
    fun upload(text: String) {
        Log.w(MainActivity.TAG, "角色信息改变-->$text")
        try {
            val args = JSONObject(text)
            // A missing action throws JSONException, which is swallowed below; unknown action
            // values match no branch and log nothing.
            when (args.getString("action")) {
                "firstEnter" -> state.logRegister()
                "create_role" -> state.logCreateRole()
                "beginner" -> state.logBeginner()
            }
        } catch (e: JSONException) {
            // no-op
        }
    }
}
