/*
 * Runs one-time Google Play in-app purchases for an activity: it connects the billing client,
 * looks up a product, opens the purchase screen, waits for the result and consumes each bought
 * item. In pay, buildFlowParams first tries product details and falls back to SKU details. The
 * launch block then checks the client's capabilities and fills an extras Bundle. The coroutine
 * then waits in pendingPurchases until onPurchasesUpdated resumes it. startConnection must succeed
 * before the service can be reached, because pay and consumePurchase check isReady. Results go
 * back to callers as Bundles under fixed keys such as CODE and ERR.
 */
package app.billing.purchase

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import base.PaymentBase
import billing.BillingEvents
import billing.BillingResponse
import billing.BillingResponses
import billing.ClientTask
import billing.ConsumeCallback
import billing.ConsumeOutcome
import billing.FlowParams
import billing.FlowParamsBuilder
import billing.LaunchTask
import billing.PendingPurchaseOptions
import billing.PlayBillingClient
import billing.PlayServiceConnection
import billing.ProductEntryBuilder
import billing.ProductInfo
import billing.ProductParams
import billing.ProductQuery
import billing.PurchaseUpdateListener
import billing.SkuQuery
import billingktx.queryProductDetailsAwait
import billingktx.querySkuDetailsAwait
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzan
import com.google.android.gms.internal.play_billing.zzb
import com.cynomex.fuhy.MainActivity
import flow.ParamsBuilder
import kotlinx.coroutines.CompletableDeferred
import params.TaggedParams
import query.ListBuilder
import tasks.TimeoutTask
import java.util.Arrays
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implements PaymentBase's pay, connection and query operations. It also receives purchase
 * updates, because the client is created below with this object as its PurchaseUpdateListener.
 */
class PurchaseFlow(activity: MainActivity) : PaymentBase(),
    PurchaseUpdateListener {
    /**
     * Kept as a plain Activity. It is used to read the launching intent, to start the proxy
     * purchase activity and as the Toast context.
     */
    val activity: Activity = activity

    val tag: String = PurchaseFlow::class.java.simpleName

    val billingClient: PlayBillingClient

    /**
     * Pending purchases are enabled for one-time products only. pay later copies these two flags
     * into the launch extras, but only where the client reports support for them.
     */
    init {
        val options = PendingPurchaseOptions()
        options.forOneTime = true
        options.forSubscriptions = false
        billingClient = PlayBillingClient(options, activity, this)
    }

    /**
     * FIFO queue of pay calls waiting for a purchase result. pay adds to the tail and
     * onPurchasesUpdated takes from the head, so waiting calls resume in the order they started
     * waiting.
     */
    val pendingPurchases: LinkedList<PendingPayment> = LinkedList()

    /**
     * 消耗购买，返回结果与购买令牌
     */
    suspend fun consumePurchase(purchase: Purchase): Pair<BillingResponse, String> {
        // The token is read from the purchase JSON, taking "token" first and falling back to
        // "purchaseToken".
        val json = purchase.json
        val token = json.optString("token", json.optString("purchaseToken"))
        if (token == null) {
            throw IllegalArgumentException("Purchase token must be set")
        }
        // The token is carried as the value of TaggedParams(2). The consume task and both failure
        // branches below read it back from there.
        val consumeParams = TaggedParams(2)
        consumeParams.value = token
        // The result arrives through this deferred. Both failure branches call the callback
        // directly. The submitted path hands the same callback to ClientTask and to the
        // TimeoutTask, under a 30000 ms limit on the client's current handler.
        val deferred = CompletableDeferred<ConsumeOutcome>()
        val callback = ConsumeCallback(deferred)
        val client = billingClient
        // When the client is not connected, a service-disconnected result is reported at once and
        // no task is submitted.
        if (!client.isReady()) {
            val result = BillingResponses.serviceDisconnected
            client.logFailure(BillingEvents.failure(2, 4, result))
            callback.onConsumed(result, consumeParams.value)
        } else if (client.submit(
                ClientTask(client, consumeParams, callback, 0),
                30000L,
                TimeoutTask(client, callback, consumeParams, 5, 0),
                client.currentHandler()
            ) == null
        ) {
            // A null from submit is handled as a failure. The connection error goes through the
            // same callback, so the await below still resumes.
            val result = client.connectionError()
            client.logFailure(BillingEvents.failure(25, 4, result))
            callback.onConsumed(result, consumeParams.value)
        }
        // Suspends until the callback completes the deferred. It returns the response together
        // with the token that the outcome reports.
        val outcome = deferred.await()
        return Pair(outcome.result, outcome.purchaseToken)
    }

    /**
     * 构建购买参数，并附带价格信息（微单位价格、货币代码）
     */
    suspend fun buildFlowParams(productId: String): Pair<FlowParams?, Pair<Long, String>?> {
        // Product details are tried first. The SKU-details path runs only when this lookup yields
        // nothing, and that includes the case where queryProductDetails turns an error or
        // exception into an empty list.
        val product = queryProductDetails(arrayOf(productId)).firstOrNull()
        if (product != null) {
            val offer = product.oneTimeOffer()
            // The price comes from the one-time offer as micros plus currency code; for example,
            // 990000 micros is a price of 0.99. It is null when the product has no one-time offer.
            val price: Pair<Long, String>? =
                if (offer != null) Pair(offer.priceMicros, offer.currencyCode) else null
            val builder = ParamsBuilder(null)
            builder.product = product
            // The offer token is attached only when one exists. A one-time product without a token
            // still passes, because the next check asks for a token only when subscriptionOffers
            // is non-null.
            if (product.oneTimeOffer() != null) {
                val offerToken = product.oneTimeOffer().offerToken
                if (offerToken != null) {
                    builder.offerToken = offerToken
                }
            }
            zzaa.zzc(
                builder.product,
                "ProductDetails is required for constructing ProductDetailsParams."
            )
            // Products with subscription offers must also carry an offer token, as the message
            // states.
            if ((builder.product as ProductInfo).subscriptionOffers != null) {
                zzaa.zzc(
                    builder.offerToken,
                    "offerToken is required for constructing ProductDetailsParams for subscriptions."
                )
            }
            val list = listOf(ProductParams(builder))
            val flowBuilder = FlowParamsBuilder()
            // pay reads updateParams.mode, originalTransactionId and oldPurchaseToken without a
            // null check, so both branches set an initialized update builder.
            val updateBuilder = UpdateParamsBuilder()
            updateBuilder.initialized = true
            flowBuilder.updateParams = updateBuilder
            flowBuilder.productParams = ArrayList(list)
            return Pair(flowBuilder.build(), price)
        }
        // Fallback to the SKU-details query. In this branch the price is read straight from the
        // SKU JSON.
        val details = querySkuDetails(arrayOf(productId)).firstOrNull()
        if (details != null) {
            val flowBuilder = FlowParamsBuilder()
            val updateBuilder = UpdateParamsBuilder()
            updateBuilder.initialized = true
            flowBuilder.updateParams = updateBuilder
            val skuList = ArrayList<SkuDetails>()
            skuList.add(details)
            flowBuilder.skuDetails = skuList
            val flowParams = flowBuilder.build()
            val json = details.json
            // optLong and optString give 0 and an empty string when these fields are missing. So
            // unlike the product branch, this price pair is never null.
            val price = Pair(json.optLong("price_amount_micros"), json.optString("price_currency_code"))
            return Pair(flowParams, price)
        }
        // Neither lookup found the product; pay reports this as CODE 1.
        return Pair(null, null)
    }

    suspend fun handleResult(
        msg: String,
        result: Pair<BillingResponse, List<Purchase>?>,
        onDataResult: suspend (List<Purchase>?) -> Unit
    ) {
        val billingResult = result.first
        // Only code 0 counts as success. Any other code is logged with the caller's message and
        // onDataResult is skipped, so the callback never sees a failed result.
        if (billingResult.code != 0) {
            // 失败打印错误
            Log.e(tag, "${msg}:code=" + billingResult.code)
            return
        }
        // 成功回调
        onDataResult(result.second)
    }

    /**
     * Tries setup up to five times in a row, with no delay between attempts, and stops at the
     * first response with code 0. It returns the last code and message it saw, so after five
     * failures the pair holds the fifth failure.
     */
    override suspend fun startConnection(): Pair<Int, String> {
        var code = -1
        var msg = "未知链接错误！"
        // 如果服务不可用 会重试5次
        var retryCount = 0
        while (retryCount < 5) {
            // Turns the callback-based setup into a suspension. Every branch except a successful
            // bind calls the listener right away. After a successful bind the listener has only
            // been handed to PlayServiceConnection, so the coroutine stays suspended until that
            // connection reports.
            val billingResult = suspendCoroutine<BillingResponse> { continuation ->
                val listener = SetupListener(this, continuation)
                val client = billingClient
                // 建立与 Google Play 结算服务的连接
                if (client.isReady()) {
                    zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.")
                    client.logSuccess(BillingEvents.success(6))
                    listener.onSetupFinished(BillingResponses.ok)
                } else if (client.state == 1) {
                    zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.")
                    val result = BillingResponses.alreadyConnecting
                    client.logFailure(BillingEvents.failure(37, 6, result))
                    listener.onSetupFinished(result)
                } else if (client.state == 3) {
                    zzb.zzk(
                        "BillingClient",
                        "Client was already closed and can't be reused. Please create another instance."
                    )
                    val result = BillingResponses.serviceDisconnected
                    client.logFailure(BillingEvents.failure(38, 6, result))
                    listener.onSetupFinished(result)
                } else {
                    // Marks the client as connecting before it binds, so overlapping calls take
                    // the state-1 branch. Every failed bind below resets the state to 0.
                    client.state = 1
                    zzb.zzj("BillingClient", "Starting in-app billing setup.")
                    client.connection = PlayServiceConnection(client, listener)
                    // Only the first service that resolves in the com.android.vending package is
                    // bound. Its resolved component is copied onto the intent so the bind targets
                    // that exact service.
                    val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                    intent.setPackage("com.android.vending")
                    val services: List<ResolveInfo>? =
                        client.context.packageManager.queryIntentServices(intent, 0)
                    // Failure reason passed to logFailure. It stays 41 when no service resolves,
                    // becomes 1 when the first match has no serviceInfo, 40 for a wrong package or
                    // missing name, and 39 when bindService returns false.
                    var reason = 41
                    // Labelled run block: a successful bind returns early and skips the shared
                    // failure tail at its end. Every other path falls through to that tail.
                    run bind@{
                        if (services != null && !services.isEmpty()) {
                            val serviceInfo: ServiceInfo? = services[0].serviceInfo
                            if (serviceInfo != null) {
                                val packageName = serviceInfo.packageName
                                val name = serviceInfo.name
                                if ("com.android.vending" == packageName && name != null) {
                                    val component = ComponentName(packageName, name)
                                    val bindIntent = Intent(intent)
                                    bindIntent.component = component
                                    bindIntent.putExtra("playBillingLibraryVersion", client.version)
                                    if (client.context.bindService(bindIntent, client.connection, Context.BIND_AUTO_CREATE)) {
                                        zzb.zzj("BillingClient", "Service was bonded successfully.")
                                        return@bind
                                    }
                                    zzb.zzk("BillingClient", "Connection to Billing service is blocked.")
                                    reason = 39
                                } else {
                                    zzb.zzk("BillingClient", "The device doesn't have valid Play Store.")
                                    reason = 40
                                }
                            } else {
                                reason = 1
                            }
                        }
                        // Shared failure tail. It resets the state to 0 so a later attempt can
                        // bind again, then reports billing-unavailable to the listener.
                        client.state = 0
                        zzb.zzj("BillingClient", "Billing service unavailable on device.")
                        val result = BillingResponses.billingUnavailable
                        client.logFailure(BillingEvents.failure(reason, 6, result))
                        listener.onSetupFinished(result)
                    }
                }
            }
            code = billingResult.code
            msg = billingResult.message
            if (code == 0) {
                break
            }
            retryCount++
        }
        return Pair(code, msg)
    }

    /**
     * Resumes the oldest waiting pay call with this result. When the queue is empty, poll returns
     * null and the update is dropped.
     */
    override fun onPurchasesUpdated(result: BillingResponse, purchases: MutableList<Purchase>?) {
        val pending = pendingPurchases.poll()
        if (pending != null) {
            pending.continuation.resume(Pair(result, purchases))
        }
    }

    /**
     * Returns a Bundle. CODE is 1 when the product cannot be found; otherwise CODE holds the
     * launch or purchase response code and ERR its message. After a successful purchase it also
     * holds per-purchase arrays, and each purchase is consumed first.
     */
    override suspend fun pay(goodsId: String): Bundle {
        val bundle = Bundle()
        val flowResult = buildFlowParams(goodsId)
        val flowParams = flowResult.first
        val price = flowResult.second
        if (flowParams == null) {
            bundle.putInt("CODE", 1)
            return bundle
        }
        // The price fields are written before launching, so they reach the caller even when the
        // launch or the purchase fails.
        if (price != null) {
            bundle.putLong("FORMATTED_PRICE", price.first)
            bundle.putString("PRICE_CURRENCY_CODES", price.second)
        }
        val client = billingClient
        // 拉起购买界面
        val launchResult: BillingResponse = run launch@{
            val manager = client.broadcastManager
            // A missing broadcast manager or listener is refused before anything else. This is the
            // only early failure that does not also call deliverResult.
            if (manager == null || manager.listener == null) {
                val result = BillingResponses.listenerMissing
                client.logFailure(BillingEvents.failure(12, 2, result))
                return@launch result
            }
            // When the client is not connected, a service-disconnected result is logged and
            // delivered, and no product data is read.
            if (!client.isReady()) {
                val result = BillingResponses.serviceDisconnected
                client.logFailure(BillingEvents.failure(2, 2, result))
                client.deliverResult(result)
                return@launch result
            }
            val skuList = ArrayList<SkuDetails>()
            skuList.addAll(flowParams.skuDetails)
            val productList: List<ProductParams> = flowParams.productParams
            val details = zzan.zza(skuList, null)
            val productParams = zzan.zza(productList, null)
            val productId: String
            val productType: String
            // productId and productType come from the SKU when one is found. Otherwise they come
            // from the product params, which must then be non-null.
            if (details != null) {
                productId = details.json.optString("productId")
                productType = details.getType()
            } else {
                val product = productParams!!.product
                productId = product.productId
                productType = product.productType
            }
            // Subscription products are refused when the client lacks subscription support.
            if (productType == "subs" && !client.subscriptionsSupported) {
                zzb.zzk("BillingClient", "Current client doesn't support subscriptions.")
                val result = BillingResponses.subscriptionsUnsupported
                client.logFailure(BillingEvents.failure(9, 2, result))
                client.deliverResult(result)
                return@launch result
            }
            // An account id, profile id, original transaction, non-zero mode, extra-param flag or
            // personalization flag each requires extra-param support from the client.
            val update = flowParams.updateParams
            if ((flowParams.accountId != null || flowParams.profileId != null
                        || update.originalTransactionId != null || update.mode != 0
                        || flowParams.needsExtraParams || flowParams.offerPersonalized)
                && !client.extraParamsSupported
            ) {
                zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.")
                val result = BillingResponses.extraParamsUnsupported
                client.logFailure(BillingEvents.failure(18, 2, result))
                client.deliverResult(result)
                return@launch result
            }
            // More than one SKU requires multi-item support.
            if (skuList.size > 1 && !client.multiItemSupported) {
                zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.")
                val result = BillingResponses.multiItemUnsupported
                client.logFailure(BillingEvents.failure(19, 2, result))
                client.deliverResult(result)
                return@launch result
            }
            // Any product params require product-details support, so the product branch of
            // buildFlowParams fails here on a client without it.
            if (!productList.isEmpty() && !client.productDetailsSupported) {
                zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                val result = BillingResponses.productDetailsUnsupported
                client.logFailure(BillingEvents.failure(20, 2, result))
                client.deliverResult(result)
                return@launch result
            }
            val future: Future<*>?
            val reason: Int
            // Clients with extra-param support get a full extras Bundle and a LaunchTask. Other
            // clients get a plain ClientTask carrying only id and type. reason records which path
            // ran, and is used in the failure log when no response Bundle comes back.
            if (client.extraParamsSupported) {
                val pendingSupported = client.pendingPurchasesSupported
                val pendingSubscriptionsSupported = client.pendingSubscriptionsSupported
                val options = client.pendingOptions
                val forOneTime = options.forOneTime
                val forSubscriptions = options.forSubscriptions
                val alternativeBilling = client.alternativeBilling
                // Each extra is written only when its value is set or its flag is true, so the
                // Bundle carries just the options in use.
                val extras = Bundle()
                extras.putString("playBillingLibraryVersion", client.version)
                val mode = flowParams.updateParams.mode
                if (mode != 0) {
                    extras.putInt("prorationMode", mode)
                }
                if (!TextUtils.isEmpty(flowParams.accountId)) {
                    extras.putString("accountId", flowParams.accountId)
                }
                if (!TextUtils.isEmpty(flowParams.profileId)) {
                    extras.putString("obfuscatedProfileId", flowParams.profileId)
                }
                if (flowParams.offerPersonalized) {
                    extras.putBoolean("isOfferPersonalizedByDeveloper", true)
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putStringArrayList(
                        "skusToReplace",
                        ArrayList(Arrays.asList(*arrayOf<String?>(null)))
                    )
                }
                if (!TextUtils.isEmpty(flowParams.updateParams.oldPurchaseToken)) {
                    extras.putString("oldSkuPurchaseToken", flowParams.updateParams.oldPurchaseToken)
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("oldSkuPurchaseId", null)
                }
                if (!TextUtils.isEmpty(flowParams.updateParams.originalTransactionId)) {
                    extras.putString(
                        "originalExternalTransactionId",
                        flowParams.updateParams.originalTransactionId
                    )
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("paymentsPurchaseParams", null)
                }
                // A pending-purchase flag needs both client support and the option set in init.
                // Because forSubscriptions is false, the subscription flag is never added.
                if (pendingSupported && forOneTime) {
                    extras.putBoolean("enablePendingPurchases", true)
                }
                if (pendingSubscriptionsSupported && forSubscriptions) {
                    extras.putBoolean("enablePendingPurchaseForSubscriptions", true)
                }
                if (alternativeBilling) {
                    extras.putBoolean("enableAlternativeBilling", true)
                }
                // SKU path. Each per-item list keeps one entry per SKU, even empty strings and 0,
                // so positions line up across the lists. A list is attached only if at least one
                // of its entries is non-empty or non-zero. skuDetailsTokens differs: empty tokens
                // are skipped entirely.
                if (!skuList.isEmpty()) {
                    val detailsTokens = ArrayList<String>()
                    val offerIdTokens = ArrayList<String>()
                    val offerIds = ArrayList<String>()
                    val offerTypes = ArrayList<Int>()
                    val docIds = ArrayList<String>()
                    var hasOfferIdToken = false
                    var hasOfferId = false
                    var hasOfferType = false
                    var hasDocId = false
                    for (sku in skuList) {
                        if (!sku.json.optString("skuDetailsToken").isEmpty()) {
                            detailsTokens.add(sku.json.optString("skuDetailsToken"))
                        }
                        // The camelCase key is read first, with the snake_case key as fallback.
                        var offerIdToken = sku.json.optString("offerIdToken")
                        if (offerIdToken.isEmpty()) {
                            offerIdToken = sku.json.optString("offer_id_token")
                        }
                        val offerId = sku.json.optString("offer_id")
                        val offerType = sku.json.optInt("offer_type")
                        val docId = sku.json.optString("serializedDocid")
                        offerIdTokens.add(offerIdToken)
                        hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                        offerIds.add(offerId)
                        hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                        offerTypes.add(offerType)
                        hasOfferType = hasOfferType or (offerType != 0)
                        hasDocId = hasDocId or !TextUtils.isEmpty(docId)
                        docIds.add(docId)
                    }
                    if (!detailsTokens.isEmpty()) {
                        extras.putStringArrayList("skuDetailsTokens", detailsTokens)
                    }
                    if (hasOfferIdToken) {
                        extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                    }
                    if (hasOfferId) {
                        extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                    }
                    if (hasOfferType) {
                        extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                    }
                    if (hasDocId) {
                        extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds)
                    }
                    // The first SKU is the main item. Items from index 1 on are sent as
                    // additionalSkus, with their types at matching positions; for example, three
                    // SKUs give two-entry lists.
                    if (skuList.size > 1) {
                        val additionalSkus = ArrayList<String>(skuList.size - 1)
                        val additionalTypes = ArrayList<String>(skuList.size - 1)
                        for (i in 1 until skuList.size) {
                            additionalSkus.add(skuList[i].json.optString("productId"))
                            additionalTypes.add(skuList[i].getType())
                        }
                        extras.putStringArrayList("additionalSkus", additionalSkus)
                        extras.putStringArrayList("additionalSkuTypes", additionalTypes)
                    }
                } else {
                    // Product path. The size-1 capacity is only a hint. The additional lists
                    // collect items from index 1 on, so a single product leaves them empty and
                    // they are not attached. SKU_OFFER_ID_TOKEN_LIST is always attached, with one
                    // token per product.
                    val additionalSkus = ArrayList<String>(productList.size - 1)
                    val additionalTypes = ArrayList<String>(productList.size - 1)
                    val detailsTokens = ArrayList<String>()
                    val offerTokens = ArrayList<String>()
                    val docIds = ArrayList<String>()
                    for (i in 0 until productList.size) {
                        val item = productList[i]
                        val product = item.product
                        if (!product.detailsToken.isEmpty()) {
                            detailsTokens.add(product.detailsToken)
                        }
                        offerTokens.add(item.offerToken)
                        if (!TextUtils.isEmpty(product.serializedDocId)) {
                            docIds.add(product.serializedDocId)
                        }
                        if (i > 0) {
                            additionalSkus.add(productList[i].product.productId)
                            additionalTypes.add(productList[i].product.productType)
                        }
                    }
                    extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                    if (!detailsTokens.isEmpty()) {
                        extras.putStringArrayList("skuDetailsTokens", detailsTokens)
                    }
                    if (!docIds.isEmpty()) {
                        extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds)
                    }
                    if (!additionalSkus.isEmpty()) {
                        extras.putStringArrayList("additionalSkus", additionalSkus)
                        extras.putStringArrayList("additionalSkuTypes", additionalTypes)
                    }
                }
                // The product path always adds SKU_OFFER_ID_TOKEN_LIST, so product-based purchases
                // also need offer-token support.
                if (extras.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
                    val result = BillingResponses.offerTokenUnsupported
                    client.logFailure(BillingEvents.failure(21, 2, result))
                    client.deliverResult(result)
                    return@launch result
                }
                // skuPackageName comes from the SKU JSON when present, otherwise from the product
                // JSON. hasSkuPackage feeds the apiVersion choice below.
                var hasSkuPackage: Boolean
                if (details == null || TextUtils.isEmpty(details.json.optString("packageName"))) {
                    if (productParams != null
                        && !TextUtils.isEmpty(productParams.product.json.optString("packageName"))
                    ) {
                        extras.putString("skuPackageName", productParams.product.json.optString("packageName"))
                        hasSkuPackage = true
                    } else {
                        hasSkuPackage = false
                    }
                } else {
                    extras.putString("skuPackageName", details.json.optString("packageName"))
                    hasSkuPackage = true
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("accountName", null)
                }
                // A PROXY_PACKAGE extra on the activity's launching intent is forwarded along with
                // that package's versionName. If the package is not installed, the literal
                // "package not found" is sent instead.
                val intent = activity.intent
                if (intent == null) {
                    zzb.zzk("BillingClient", "Activity's intent is null.")
                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                    val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                    extras.putString("proxyPackage", proxyPackage)
                    try {
                        extras.putString(
                            "proxyPackageVersion",
                            client.context.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        extras.putString("proxyPackageVersion", "package not found")
                    }
                }
                // The first matching case wins: supported product params give 17, a supported SKU
                // package gives 15, pending-purchase support gives 9, and anything else gives 6.
                // For example, a SKU without packageName on a client with pending support gets 9.
                val apiVersion = if (client.productDetailsSupported && !productList.isEmpty()) 17
                else if (client.skuPackageSupported && hasSkuPackage) 15
                else if (client.pendingPurchasesSupported) 9 else 6
                // The launch task is submitted to the main handler with a 5000 ms limit. The get
                // below waits up to the same 5000 ms.
                future = client.submit(
                    LaunchTask(client, apiVersion, productId, productType, flowParams, extras),
                    5000L,
                    null,
                    client.mainHandler
                )
                reason = 78
            } else {
                future = client.submit(ClientTask(client, productId, productType, 3), 5000L, null, client.mainHandler)
                reason = 80
            }
            // future.get blocks the calling thread for up to 5 seconds. pay is a suspend function,
            // but this wait does not suspend it.
            try {
                if (future == null) {
                    val result = BillingResponses.serviceDisconnected
                    client.logFailure(BillingEvents.failure(25, 2, result))
                    client.deliverResult(result)
                    return@launch result
                }
                val response = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                val responseCode = zzb.zzb(response, "BillingClient")
                val debugMessage = zzb.zzg(response, "BillingClient")
                // When the code is non-zero, the failure log uses 23 if a Bundle came back and the
                // path's reason (78 or 80) otherwise.
                if (responseCode != 0) {
                    zzb.zzk("BillingClient", "Unable to buy item, Error response code: $responseCode")
                    val result = BillingResponses.create(responseCode, debugMessage)
                    client.logFailure(BillingEvents.failure(if (response != null) 23 else reason, 2, result))
                    client.deliverResult(result)
                    return@launch result
                }
                // On success, the returned BUY_INTENT PendingIntent is handed to
                // ProxyBillingActivity, which is started from this activity. pay then waits for
                // onPurchasesUpdated.
                val buyIntent = Intent(activity, ProxyBillingActivity::class.java)
                buyIntent.putExtra("BUY_INTENT", response!!.getParcelable<PendingIntent>("BUY_INTENT"))
                activity.startActivity(buyIntent)
            } catch (e: TimeoutException) {
                zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                val result = BillingResponses.serviceTimeout
                client.logFailure(BillingEvents.failure(4, 2, result))
                client.deliverResult(result)
                return@launch result
            } catch (e: CancellationException) {
                zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                val result = BillingResponses.serviceTimeout
                client.logFailure(BillingEvents.failure(4, 2, result))
                client.deliverResult(result)
                return@launch result
            } catch (e: Exception) {
                zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                val result = BillingResponses.serviceDisconnected
                client.logFailure(BillingEvents.failure(5, 2, result))
                client.deliverResult(result)
                return@launch result
            }
            BillingResponses.ok
        }
        var code: Int = launchResult.code
        var error: String = launchResult.message
        // Only a successful launch waits for a purchase result. The continuation is queued for
        // onPurchasesUpdated, and this call stays suspended until an update resumes it.
        if (code == 0) {
            Log.i(tag, bundle.toString())
            // 等待 onPurchasesUpdated 回调购买结果
            val purchaseResult = suspendCoroutine<Pair<BillingResponse, List<Purchase>?>> { continuation ->
                pendingPurchases.add(PendingPayment(goodsId, continuation))
            }
            val result = purchaseResult.first
            code = result.code
            error = result.message
            if (code != 0) {
                // Code 1 is logged as a user cancel and other codes as errors. In both cases CODE
                // and ERR take the purchase response's values.
                if (code != 1) {
                    Log.i(tag, "purchasesUpdatedListener 4 error  $code")
                } else {
                    Log.i(tag, "purchasesUpdatedListener 3 user cancel ")
                }
            } else {
                // A null purchase list on success is handled as no purchases, which gives COUNT 0
                // and empty arrays.
                val purchases = purchaseResult.second ?: emptyList()
                val tokens = ArrayList<String>()
                val orderIds = ArrayList<String>()
                val states = ArrayList<Int>()
                val times = ArrayList<Long>()
                val packages = ArrayList<String>()
                for (purchase in purchases) {
                    // Each purchase is consumed, one after another, before its fields are
                    // recorded. The consume response is not checked, so the purchase is listed
                    // whatever it returns.
                    consumePurchase(purchase)
                    val json = purchase.json
                    val token = json.optString("token", json.optString("purchaseToken"))
                    tokens.add(token)
                    // A missing or empty orderId becomes an empty string, so every array keeps one
                    // entry per purchase.
                    var orderId: String? = purchase.json.optString("orderId")
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null
                    }
                    if (orderId == null) {
                        orderId = ""
                    }
                    orderIds.add(orderId)
                    // 4 表示待处理 (PENDING=2)，其余视为已购买 (PURCHASED=1)
                    val state = if (purchase.json.optInt("purchaseState", 1) != 4) 1 else 2
                    // A missing purchaseState defaults to 1 and is reported as 1. For example, a
                    // raw 4 gives 2 and a raw 0 gives 1.
                    states.add(state)
                    times.add(purchase.json.optLong("purchaseTime"))
                    packages.add(purchase.json.optString("packageName"))
                }
                // All five arrays hold COUNT entries, in the same order as the purchases.
                bundle.putInt("COUNT", purchases.size)
                bundle.putStringArray("GOODS_TOKEN", tokens.toTypedArray())
                bundle.putStringArray("PAY_ORDER_ID", orderIds.toTypedArray())
                bundle.putIntArray("PAY_GOODS_STATE", states.toIntArray())
                bundle.putLongArray("PAY_GOODS_TIME", times.toLongArray())
                bundle.putStringArray("PAY_GOODS_PACKAGE", packages.toTypedArray())
            }
        }
        // CODE and ERR are written on every path that reaches this point. Only the not-found case
        // returns earlier, and it sets CODE alone.
        bundle.putInt("CODE", code)
        bundle.putString("ERR", error)
        Log.i(tag, "pay:: code=$code error=$error")
        return bundle
    }

    /**
     * Queries the owned inapp purchases and only logs them. handleResult logs failures, and
     * nothing is returned or consumed.
     */
    override suspend fun queryProducts() {
        val msg = "查询商品失败"
        val result = suspendCoroutine<Pair<BillingResponse, List<Purchase>?>> { continuation ->
            val listener = PurchasesQueryListener(continuation)
            val builder = TaggedParams(3)
            builder.value = "inapp"
            val queryParams = TaggedParams(builder)
            billingClient.queryPurchasesInternal(queryParams.value, listener)
        }
        handleResult(msg, result) { purchases ->
            Log.i(tag, "商品信息:$purchases")
        }
    }

    /**
     * 查询商品详情
     */
    suspend fun queryProductDetails(productIds: Array<String>): List<ProductInfo> {
        // Builds one entry per id, reusing a single builder and overwriting its id and type each
        // time; every entry is inapp. A non-zero result or an exception gives an empty list, which
        // buildFlowParams reads as not found.
        try {
            val builder = ProductEntryBuilder()
            val products = ArrayList<Any>(productIds.size)
            for (productId in productIds) {
                builder.productId = productId
                builder.productType = "inapp"
                products.add(builder.build())
            }
            val listBuilder = ListBuilder()
            listBuilder.setItems(products)
            val query = ProductQuery(listBuilder)
            val response = billingClient.queryProductDetailsAwait(query)
            val result = response.result
            if (result.code != 0) {
                Log.e(tag, result.message)
                return emptyList()
            }
            return response.products ?: emptyList()
        } catch (e: Exception) {
            Log.e(tag, "支付异常!exception=$e")
            return emptyList()
        }
    }

    /**
     * 查询商品信息
     */
    override suspend fun querySkuDetails(productIds: Array<String>): List<SkuDetails> {
        // On a non-zero response it logs, shows the message in a Toast and returns the response's
        // list as it is. If that list is null, the !! throws and the catch turns the throw into an
        // empty list. On success, a null list becomes an empty one.
        try {
            Log.i(
                tag,
                "商品ID:" + productIds.joinToString(", ", transform = fun(item: String): CharSequence {
                    return item
                })
            )
            // Only inapp SKUs are requested, one per id in the given order.
            val skus = ArrayList(productIds.asList())
            val query = SkuQuery(1)
            query.skuType = "inapp"
            query.skus = skus
            val response = billingClient.querySkuDetailsAwait(query)
            var skuDetails: List<SkuDetails>? = response.skuDetails
            val result = response.result
            if (skuDetails == null) {
                skuDetails = emptyList()
            }
            if (result.code != 0) {
                Log.e(tag, "支付错误!code=" + result.code + " msg=" + result.message)
                Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                return response.skuDetails!!
            }
            return skuDetails
        } catch (e: Exception) {
            Log.e(tag, "支付异常!exception=$e")
            return emptyList()
        }
    }
}
