/*
 * Drives MainActivity under Robolectric through login, billing connection and purchases, then
 * checks what reaches the WebView page, the store and the event lists of the analytics objects in
 * bridge.state. installStore must run before start so the billing client finds a service to bind;
 * connect does both, then waits for a ready client. until is the one wait used throughout: it
 * pumps the main looper and sleeps so work on other threads can post back. buy creates the buy
 * screen that pay or startPurchase started, and that lets the store report the purchase.
 */
package bridge

import analytics.AnalyticsHandle
import analytics.AnalyticsHolder
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import app.billing.purchase.PurchaseFlow
import app.core.ResourceHolder
import app.core.ResourceLoadJob
import app.coroutines.ScopeLauncher
import app.session.ActivityReference
import billing.PlayStoreService
import com.android.billingclient.api.ProxyBillingActivity
import com.cynomex.fuhy.MainActivity
import com.cynomex.fuhy.R
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import payment.PaymentManager
import tracking.AnalyticsTracker

@RunWith(RobolectricTestRunner::class)
class PaymentAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by start; a test that reads them before that fails with
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private lateinit var webView: WebView
    private lateinit var bridge: GameJsBridge

    /** Puts the stand-in Play Store billing service where startConnection looks for it. */
    private fun installStore(): PlayStoreService {
        // gold_1 costs 990000 in USD; the paid-purchase test expects a Firebase value of 0.99, so
        // the amount counts millionths (990000 / 1,000,000 = 0.99).
        val store = PlayStoreService(app, mapOf("gold_1" to Pair(990000L, "USD")))
        val info = ResolveInfo()
        // The resolve info makes the Play Store bind intent resolve, and the bind mapping below
        // returns store for that component; without both, no service is found, which is the case
        // the store-less test covers.
        info.serviceInfo = ServiceInfo().apply { packageName = "com.android.vending"; name = "BillingService" }
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        shadowOf(app.packageManager).addResolveInfoForIntent(bind, info)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("com.android.vending", "BillingService"), store)
        return store
    }

    /** Opens the app and answers its login, as a signed-in player. */
    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Answers the pending login with RESULT_OK, the game URL and user u1, and the activity
        // then loads the game page.
        val login = shadowOf(activity).nextStartedActivityForResult
        val result = Intent().putExtra("URL", activity.getString(R.string.app_url)).putExtra("USER_ID", "u1")
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, result)
        webView = activity.findViewById(R.id.web_view)
        bridge = shadowOf(webView).getJavascriptInterface("android") as GameJsBridge
    }

    /**
     * done is checked before each pump, so the wait returns at once when it is already true; it
     * fails after 1000 rounds of idle plus a 10 ms sleep.
     */
    private fun until(done: () -> Boolean) {
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun connect(): PlayStoreService {
        val store = installStore()
        start()
        // runCatching turns a throw from reading base into null so polling goes on; the wait ends
        // only when base is a PurchaseFlow for this very activity and its billing client is ready.
        until { (runCatching { PaymentManager.base }.getOrNull() as? PurchaseFlow)?.activity === activity && (PaymentManager.base as PurchaseFlow).billingClient.isReady() }
        return store
    }

    /** The player goes through the store's buy screen that pay opened. */
    private fun buy() {
        var screen: Intent? = null
        until {
            // nextStartedActivity removes each intent it returns, so intents for other classes are
            // dropped; the elvis keeps the screen once found, so a later empty poll cannot reset
            // it.
            screen = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == ProxyBillingActivity::class.java.name } ?: screen
            screen != null
        }
        Robolectric.buildActivity(ProxyBillingActivity::class.java, screen).create()
    }

    private fun logged(tag: String, prefix: String) = ShadowLog.getLogsForTag(tag).any { it.msg.startsWith(prefix) }
    private val firebase get() = ((bridge.state.firebase as AnalyticsHandle).sdk as FirebaseAnalytics).events
    private val tracker get() = (bridge.state.tracker as AnalyticsTracker).sdk.events.map { it.first }
    private val facebook get() = ((bridge.state.tertiary as AnalyticsHandle).sdk as AnalyticsHolder).client.events.map { it.first }
    /**
     * orEmpty lets the startsWith checks run before any script was evaluated; only the latest
     * script is kept.
     */
    private val pageJs get() = shadowOf(webView).lastEvaluatedJavascript.orEmpty()

    @Test
    fun billingConnectsAfterLogin() {
        connect()
    }

    @Test
    fun withoutTheStoreStartConnectionTriesFiveTimesAndReportsUnavailable() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ResourceHolder.activityRef = ActivityReference(activity)
        var report: Pair<Int, String>? = null
        // The error callback records the code; the test expects code 3 after five connection
        // tries, each of which logs the unavailable message.
        runBlocking { ResourceLoadJob(ResourceHolder, { code, message -> report = Pair(code, message) }, null).invoke() }
        assertEquals(3, report!!.first)
        assertEquals(5, ShadowLog.getLogsForTag("BillingClient").count { it.msg == "Billing service unavailable on device." })
    }

    @Test
    fun paidPurchaseIsConsumedLoggedAndSentToThePage() {
        val store = connect()
        store.purchaseState = 0
        bridge.pay("""{"productId":"gold_1","serverId":"s1"}""")
        buy()
        until { pageJs.startsWith("checkPay(") }
        for (part in listOf("productId=gold_1", "serverId=s1", "purchaseToken=token-1", "packageName=com.cynomex.fuhy", "orderId=GPA.1")) {
            assertTrue(pageJs, pageJs.contains(part))
        }
        val purchase = firebase.single { it.first == "purchase" }.second
        assertEquals(0.99, purchase.getDouble("value"), 1e-9)
        assertEquals("USD", purchase.getString("currency"))
        assertTrue(tracker.contains("af_purchase"))
        assertEquals(listOf("fb_mobile_purchase", "custom_pay_success"), facebook)
        assertTrue(store.getPurchases("inapp").getStringArrayList("INAPP_PURCHASE_DATA_LIST")!!.isEmpty())
    }

    @Test
    fun unpaidPurchaseSendsNothing() {
        connect()
        // purchaseState keeps the store's default here, so the flow logs code=1 and sends no
        // checkPay, tracker purchase or facebook event.
        bridge.pay("""{"productId":"gold_1"}""")
        buy()
        until { logged("PurchaseFlow", "pay:: code=1") }
        assertFalse(pageJs.startsWith("checkPay("))
        assertFalse(tracker.contains("af_purchase"))
        assertTrue(facebook.isEmpty())
    }

    @Test
    fun purchaseState4IsPendingOthersArePurchased() {
        val store = connect()
        // State 0 must give goods state 1 and state 4 goods state 2, both with CODE 0; the same
        // store and activity serve both rounds.
        for ((state, expected) in listOf(0 to 1, 4 to 2)) {
            store.purchaseState = state
            var bundle: Bundle? = null
            ScopeLauncher.launch(ScopeLauncher.scope()) { PaymentManager.startPurchase("gold_1") { bundle = it } }
            buy()
            until { bundle != null }
            assertEquals(0, bundle!!.getInt("CODE"))
            assertArrayEquals(intArrayOf(expected), bundle.getIntArray("PAY_GOODS_STATE"))
        }
    }

    @Test
    fun completePayListsOwnedPurchases() {
        val store = connect()
        store.purchaseState = 0
        // Calling getBuyIntent directly leaves gold_1 owned in the store without any buy screen,
        // so completePay has a purchase to list.
        store.getBuyIntent("com.cynomex.fuhy", "gold_1", "inapp")
        bridge.completePay()
        until { logged("PurchaseFlow", "商品信息:") }
        assertTrue(logged("PurchaseFlow", "商品信息:[Purchase. Json: {\"orderId\":\"GPA.1\""))
    }

    @Test
    fun roleEventsGoToTrackerAndFirebase() {
        start()
        // The lists are compared whole and in order, counting the event start itself sends, so an
        // event from the other action or the non-JSON upload would fail them; the non-JSON upload
        // must not throw either.
        for (action in listOf("firstEnter", "create_role", "beginner", "other")) bridge.upload("""{"action":"$action"}""")
        bridge.upload("not json")
        assertEquals(listOf("af_install", "af_register", "af_creatRole", "af_beginner"), tracker)
        assertEquals(listOf("install", "register", "creatRole", "beginner"), firebase.map { it.first })
    }

    @Test
    fun installIsSentOnTheFirstStartOnly() {
        start()
        assertEquals(listOf("af_install"), tracker)
        assertEquals(listOf("install"), firebase.map { it.first })
        // The second start makes a new activity and bridge whose lists must stay empty, so the
        // first-start record outlives the first activity.
        start()
        assertTrue(tracker.isEmpty() && firebase.isEmpty())
    }
}
