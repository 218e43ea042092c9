// Stand-in for the Play Billing client: it binds the Play Store's billing service (PlayStoreService), runs its calls on a pool and turns the store's broadcasts into purchase updates.
package billing

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.billing.purchase.PurchasesQueryListener
import app.billing.purchase.SetupListener
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzb
import params.TaggedParams
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

private const val TAG = "BillingClient"

class PendingPurchaseOptions {
    var forOneTime = false
    var forSubscriptions = false
}

interface PurchaseUpdateListener {
    fun onPurchasesUpdated(result: BillingResponse, purchases: MutableList<Purchase>?)
}

private fun purchasesOf(bundle: Bundle?): MutableList<Purchase>? =
    bundle?.getStringArrayList("INAPP_PURCHASE_DATA_LIST")?.mapTo(ArrayList()) { Purchase(it) }

private fun responseOf(bundle: Bundle?) = BillingResponses.create(zzb.zzb(bundle, TAG), zzb.zzg(bundle, TAG))

class PlayBillingClient(val pendingOptions: PendingPurchaseOptions, context: Context, listener: PurchaseUpdateListener) {
    val context: Context = context.applicationContext
    val version = "6.0.1"
    val mainHandler = Handler(Looper.getMainLooper())
    val broadcastManager: BroadcastManager? = BroadcastManager(listener)

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    @Volatile
    var state = 0
    lateinit var connection: PlayServiceConnection
    @Volatile
    var service: PlayStoreService? = null
    var apiVersion = 0
    val alternativeBilling = false
    val subscriptionsSupported get() = apiVersion >= 3
    val extraParamsSupported get() = apiVersion >= 6
    val pendingPurchasesSupported get() = apiVersion >= 9
    val multiItemSupported get() = apiVersion >= 9
    val skuPackageSupported get() = apiVersion >= 15
    val productDetailsSupported get() = apiVersion >= 17
    val offerTokenSupported get() = apiVersion >= 17
    val pendingSubscriptionsSupported get() = apiVersion >= 21

    private val executor = Executors.newCachedThreadPool { Thread(it, "PlayBillingLibrary").apply { isDaemon = true } }

    init {
        val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(broadcastManager, filter, Context.RECEIVER_EXPORTED)
        } else {
            this.context.registerReceiver(broadcastManager, filter)
        }
    }

    fun isReady() = state == 2 && service != null

    fun logFailure(event: String) = zzb.zzk(TAG, event)

    fun logSuccess(event: String) = zzb.zzj(TAG, event)

    fun connectionError() =
        if (state == 0 || state == 3) BillingResponses.serviceDisconnected else BillingResponses.create(6, "Internal error.")

    fun currentHandler() = Looper.myLooper()?.let { Handler(it) } ?: mainHandler

    /** Runs task on the pool; if it isn't done after the timeout it is cancelled and onTimeout runs on handler. */
    fun submit(task: Callable<*>, timeout: Long, onTimeout: Runnable?, handler: Handler): Future<*>? {
        val future = executor.submit(task)
        handler.postDelayed({
            if (!future.isDone) {
                future.cancel(true)
                zzb.zzk(TAG, "Async task is taking too long, cancel it!")
                onTimeout?.run()
            }
        }, (timeout * 0.95).toLong())
        return future
    }

    fun deliverResult(result: BillingResponse) {
        mainHandler.post { broadcastManager?.listener?.onPurchasesUpdated(result, null) }
    }

    fun queryPurchasesInternal(type: String, listener: PurchasesQueryListener) {
        val store = service
        if (!isReady() || store == null) {
            // A client that is not ready gives null purchases here, whereas Play Billing's
            // queryPurchasesAsync answers with an empty list in that case.
            listener.onQueryPurchasesResponse(BillingResponses.serviceDisconnected, null)
            return
        }
        executor.execute {
            val answer = store.getPurchases(type)
            listener.onQueryPurchasesResponse(responseOf(answer), purchasesOf(answer))
        }
    }

    /** The service's JSON details of the given products, for the ktx queries. */
    fun queryDetails(type: String, ids: List<String>): Pair<BillingResponse, List<String>?> {
        val store = service ?: return Pair(BillingResponses.serviceDisconnected, null)
        // All ids go to the service in one request, whereas Play Billing splits detail queries
        // into batches of 20 ids.
        val answer = store.getSkuDetails(type, ids)
        return Pair(responseOf(answer), answer.getStringArrayList("DETAILS_LIST"))
    }

    class BroadcastManager(val listener: PurchaseUpdateListener?) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener?.onPurchasesUpdated(responseOf(intent.extras), purchasesOf(intent.extras))
        }
    }
}

/** Takes the bound service, asks it for the highest API it supports and reports the set-up. */
class PlayServiceConnection(val client: PlayBillingClient, val listener: SetupListener) : ServiceConnection {
    /**
     * The version probe runs directly in this callback, with one support question per version from
     * 21 down, whereas Play Billing runs its set-up probe on a background thread under a timeout.
     */
    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val store = binder as PlayStoreService
        val api = (21 downTo 3).firstOrNull { store.isBillingSupported(it) == 0 }
        if (api == null) {
            client.state = 0
            listener.onSetupFinished(BillingResponses.billingUnavailable)
            return
        }
        client.apiVersion = api
        client.service = store
        client.state = 2
        listener.onSetupFinished(BillingResponses.ok)
    }

    /**
     * Only the client's state is reset and nothing is reported, whereas Play Billing also notifies
     * its state listener through onBillingServiceDisconnected.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        zzb.zzk(TAG, "Billing service disconnected.")
        client.service = null
        client.state = 0
    }
}

/** Kind 0 consumes (params, callback); kind 3 asks for a buy intent without extra params (product id, type). */
class ClientTask(val client: PlayBillingClient, val first: Any, val second: Any, val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        val store = client.service!!
        if (kind == 0) {
            val token = (first as TaggedParams).value
            val code = store.consumePurchase(token)
            (second as ConsumeCallback).onConsumed(BillingResponses.create(code, ""), token)
            return null
        }
        return store.getBuyIntent(client.context.packageName, first as String, second as String)
    }
}

/** Asks the service for the buy intent of a product (the stand-in store needs no version or extras). */
@Suppress("UNUSED_PARAMETER")
class LaunchTask(
    val client: PlayBillingClient,
    apiVersion: Int,
    val productId: String,
    val productType: String,
    params: FlowParams,
    extras: Bundle
) : Callable<Bundle> {
    override fun call(): Bundle = client.service!!.getBuyIntent(client.context.packageName, productId, productType)
}

class ConsumeOutcome(val result: BillingResponse, val purchaseToken: String)

class ConsumeCallback(private val deferred: kotlinx.coroutines.CompletableDeferred<ConsumeOutcome>) {
    fun onConsumed(result: BillingResponse, purchaseToken: String) {
        deferred.complete(ConsumeOutcome(result, purchaseToken))
    }
}
