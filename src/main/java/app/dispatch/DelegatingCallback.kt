package app.dispatch

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.builder.EventBuilder
import app.collect.MetricsBuilder
import app.concurrent.GuardedAction
import app.core.ResourceHolder
import app.core.ResourceLoadJob
import app.coroutines.ScopeLauncher
import app.encoding.Encoding
import app.events.EncodedPayload
import app.events.EventData
import app.events.TransportContext
import app.metrics.DropReason
import app.metrics.DroppedEventRecord
import app.metrics.GlobalLogState
import app.metrics.LogSourceDrops
import app.metrics.MetricsReport
import app.metrics.StorageSnapshot
import app.metrics.StorageState
import app.persistence.CursorReader
import app.persistence.EventStoreConfig
import app.persistence.GlobalStateReader
import app.persistence.PersistedEvent
import app.persistence.SQLiteEventStore
import app.persistence.StoreFunction
import app.priority.PriorityCodes
import app.readers.CursorBytesReader
import app.scheduling.DropRecord
import app.scheduling.WorkScheduler
import app.session.ActivityReference
import app.sync.SynchronizedWork
import app.tasks.QueuedTask
import app.time.Clock
import app.upload.UploadScheduler
import app.webview.CacheWebViewClient
import bridge.GameJsBridge
import bridge.NoOpCallback
import bridge.VersionInitBridge
import com.cynomex.fuhy.MainActivity
import com.cynomex.fuhy.R
import com.cynomex.fuhy.ui.login.DebugLoginActivity
import java.util.Collections
import login.BaseLoginActivity
import login.LoginFormState
import login.LoginResult
import transport.Logging

/**
 * Shared callback object; [kind] selects which of the captured values ([first], [second], [third])
 * each interface method works on.
 */
class DelegatingCallback : GuardedAction, SynchronizedWork, StoreFunction, ActivityResultCallback<ActivityResult>, Observer<Any?> {

    /**
     * Only apply (2, 3, 4, other) and onChanged (7, other) branch on this value. In the shown
     * code, call builds kind 3 for the event insert, and the gated constructor sets 0.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the main receiver for each path: the MainActivity, the SQLiteEventStore, the
     * UploadScheduler, the pending Runnable for perform, or a view for onChanged. Every method
     * casts it to the type it expects, so an argument order that does not match the method used
     * throws ClassCastException.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        // kind is fixed at construction and picks the branch in apply and onChanged; the other
        // methods ignore it.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /** Gated task: runs [task] after opening [gate]. */
    constructor(gate: TaskGate, task: QueuedTask) {
        // With first left null, perform takes its gated branch: it calls prepare on the gate
        // stored in third, then runs the task stored in second.
        this.kind = 0
        this.first = null
        this.third = gate
        this.second = task
    }

    /** Load the result into WebView. */
    override fun onActivityResult(result: ActivityResult) {
        // The casts follow the constructor order: first must be the MainActivity, second the
        // WebView and third the ResourceHolder that is handed to GameJsBridge.
        val activity = first as MainActivity
        val webView = second as WebView?
        val analytics = third as ResourceHolder
        // RESULT_OK is the code BaseLoginActivity sets on success; any other result leaves the
        // WebView untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            // On success the data intent and its URL extra are required; the !! throws
            // NullPointerException if the login screen returned without them.
            val data = result.data!!
            val url = data.getStringExtra("URL")!!
            // USER_ID must also be present or this throws, so onChanged has to put both extras
            // into the result intent.
            data.getStringExtra("USER_ID")!!
            webView!!
            val loadingGroup = activity.findViewById<Group>(R.id.loadingGroup)
            // The activity reference is stored on ResourceHolder before ResourceLoadJob is
            // launched in the default scope with NoOpCallback.
            ResourceHolder.activityRef = ActivityReference(activity)
            ScopeLauncher.launch(ScopeLauncher.defaultScope(), ResourceLoadJob(ResourceHolder, NoOpCallback, null))
            with(webView) {
                // Clearing the cache here, together with LOAD_NO_CACHE below, makes each
                // successful login fetch the page from the network instead of from a stored copy.
                clearCache(true)
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                with(settings) {
                    // MIXED_CONTENT_NEVER_ALLOW blocks HTTP subresources on an HTTPS page.
                    // JavaScript and DOM storage are turned on because page script calls the two
                    // interfaces added below.
                    this.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    this.javaScriptEnabled = true
                    this.useWideViewPort = true
                    this.loadWithOverviewMode = true
                    this.setSupportZoom(false)
                    this.domStorageEnabled = true
                    this.loadWithOverviewMode = true
                    this.defaultTextEncodingName = "UTF-8"
                    this.textZoom = 100
                    this.cacheMode = WebSettings.LOAD_NO_CACHE
                    this.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                }
                // The client gets the app_url string resource, while the page that is actually
                // loaded is the URL taken from the result extra.
                val cwv = CacheWebViewClient(activity, activity.getString(R.string.app_url))
                this.webViewClient = cwv
                // The main-looper Handler is passed to GameJsBridge. JavaScript interface methods
                // run off the UI thread, so it gives the bridge a way to post view work back.
                val handler = Handler(Looper.getMainLooper())
                // Both interfaces are registered before loadUrl, so the first page load already
                // exposes them to script as Version and android.
                addJavascriptInterface(VersionInitBridge(activity, cwv, this), "Version")
                addJavascriptInterface(GameJsBridge(activity, analytics, this, handler, loadingGroup), "android")
                loadUrl(url)
            }
        }
    }

    /**
     * first is always the SQLiteEventStore, and o is whatever the store hands in. Kind 2 purges
     * and scans, 3 inserts one event, 4 turns cursor rows into PersistedEvent objects, and any
     * other kind builds a MetricsReport.
     */
    override fun apply(o: Any?): Any? {
        val store = first as SQLiteEventStore
        when (kind) {
            2 -> {
                // Both SQL strings come from the creator. The first is executed as a statement and
                // the second is read through CursorReader kind 2.
                val deleteSql = second as String
                val querySql = third as String
                val db = o as SQLiteDatabase
                db.compileStatement(deleteSql).execute()
                SQLiteEventStore.tryWithCursor(db.rawQuery(querySql, null), CursorReader(store, 2))
                // Rows with num_attempts of 16 or more are deleted only after the query has run,
                // so the reader still sees them in this pass.
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            3 -> {
                val event = second as EventData
                val transportContext = third as TransportContext
                val db = o as SQLiteDatabase
                // Stage 1: Get number of pages.
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Stage 2: Get page size about the DB.
                val pageSize = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
                // For example, 2560 pages of 4096 bytes is 10,485,760 bytes. At or above
                // maxStorageSizeInBytes the event is not written at all.
                val config = store.config
                // Stage 3: Calculate the DB size. If there isn't space for event,
                // drop the event to save space.
                if (pageSize * pageCount >= config.maxStorageSizeInBytes) {
                    // The drop is recorded with count 1 under the event's transport name, and -1
                    // is returned instead of a row id.
                    store.runInTransaction(DropRecord(1L, event.transportName, DropReason.CACHE_FULL))
                    return -1L
                } else {
                    // An existing transport_contexts row is reused. Otherwise a new row is
                    // inserted with next_request_ms 0, and extras are Base64-encoded only when
                    // they are non-null.
                    val existingId = SQLiteEventStore.getTransportContextId(db, transportContext)
                    val contextId: Long
                    if (existingId != null) {
                        contextId = existingId
                    } else {
                        val contentValues = ContentValues()
                        contentValues.put("backend_name", transportContext.backendName)
                        contentValues.put("priority", PriorityCodes.toCode(transportContext.priority))
                        contentValues.put("next_request_ms", 0)
                        val bArr = transportContext.extras
                        if (bArr != null) {
                            contentValues.put("extras", Base64.encodeToString(bArr, Base64.DEFAULT))
                        }
                        contextId = db.insert("transport_contexts", null, contentValues)
                    }
                    val payloads = event.payload.bytes
                    val size = payloads.size
                    val chunkSize = config.maxBlobByteSizePerRow
                    // A payload exactly maxBlobByteSizePerRow bytes long still counts as inline.
                    val isInline = size <= chunkSize
                    val contentValues = ContentValues()
                    contentValues.put("context_id", contextId)
                    contentValues.put("transport_name", event.transportName)
                    contentValues.put("timestamp_ms", event.eventMillis)
                    contentValues.put("uptime_ms", event.uptimeMillis)
                    contentValues.put("payload_encoding", event.payload.encoding.name)
                    contentValues.put("code", event.code)
                    contentValues.put("num_attempts", 0)
                    contentValues.put("inline", isInline)
                    // Non-inline rows keep an empty blob in payload, and their bytes go to
                    // event_payloads keyed by the new row id.
                    contentValues.put("payload", if (isInline) payloads else ByteArray(0))
                    val insert = db.insert("events", null, contentValues)
                    if (!isInline) {
                        // Payloads larger than one row are split into ordered chunks.
                        val ceil = Math.ceil(payloads.size.toDouble() / chunkSize).toInt()
                        for (i in 1..ceil) {
                            val min = Math.min(i * chunkSize, payloads.size)
                            val copyOfRange: ByteArray = payloads.copyOfRange((i - 1) * chunkSize, min)
                            val contentValues2 = ContentValues()
                            contentValues2.put("event_id", insert)
                            contentValues2.put("sequence_num", i)
                            contentValues2.put("bytes", copyOfRange)
                            db.insert("event_payloads", null, contentValues2)
                        }
                    }
                    // Each metadata entry becomes one event_metadata row for the new event, with
                    // key and value cast to String.
                    for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                        val contentValues3 = ContentValues()
                        contentValues3.put("event_id", insert)
                        contentValues3.put("name", entry.key as String)
                        contentValues3.put("value", entry.value as String)
                        db.insert("event_metadata", null, contentValues3)
                    }
                    // The new events row id is returned; call casts it to Long.
                    return insert
                }
            }
            4 -> {
                val events = second as MutableList<Any?>
                val transportContext = third as TransportContext
                val cursor = o as Cursor
                // Column order in the cursor is fixed: 0 id, 1 transport name, 2 event ms, 3
                // uptime ms, 4 encoding, 5 inline payload, 6 code, 7 inline flag.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val isInline = cursor.getInt(7) != 0
                    val builder = EventBuilder(2)
                    builder.metadata = HashMap()
                    val transportName = cursor.getString(1)
                    // A null transport name aborts the whole read, so rows after it are not added
                    // to the list.
                    if (transportName == null) {
                        throw NullPointerException("Null transportName")
                    }
                    builder.transportName = transportName
                    builder.eventMillis = cursor.getLong(2)
                    builder.uptimeMillis = cursor.getLong(3)
                    if (isInline) {
                        // A null encoding name falls back to SQLiteEventStore.DEFAULT_ENCODING, in
                        // both the inline and the chunked case.
                        val encodingName = cursor.getString(4)
                        builder.setPayload(
                            EncodedPayload(
                                if (encodingName == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(encodingName),
                                cursor.getBlob(5)
                            )
                        )
                    } else {
                        // Non-inline payloads are reassembled from their stored chunks.
                        val encodingName = cursor.getString(4)
                        // Chunks are queried ordered by sequence_num, so CursorBytesReader
                        // receives them in the order the insert path wrote them.
                        builder.setPayload(
                            EncodedPayload(
                                if (encodingName == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(encodingName),
                                SQLiteEventStore.tryWithCursor(
                                    store.database().query(
                                        "event_payloads", arrayOf("bytes"), "event_id = ?",
                                        arrayOf(id.toString()), null, null, "sequence_num"
                                    ), CursorBytesReader(8)
                                ) as ByteArray
                            )
                        )
                    }
                    // code is optional: a NULL column leaves the builder's code unset.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    val persisted = builder.build()
                    // Each event is paired with its row id and the caller's transport context and
                    // added to the caller's list; this branch itself returns null.
                    events.add(PersistedEvent(id, transportContext, persisted))
                }
                return null
            }
            else -> {
                // Add the dropped events
                val droppedBySource = second as MutableMap<Any?, Any?>
                val metricsBuilder = third as MetricsBuilder
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Codes 1 to 6 map to named reasons. Code 0 stays REASON_UNKNOWN silently, and
                    // any other code, for example 7, logs a warning and also counts as unknown.
                    var reason = DropReason.REASON_UNKNOWN
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD
                        } else if (reasonCode == 2) {
                            reason = DropReason.CACHE_FULL
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR
                        } else {
                            Logging.w(
                                "SQLiteEventStore",
                                "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonCode
                            )
                        }
                    }
                    val count = cursor.getLong(2)
                    // Rows for the same log source collect into one list. Two rows for one source
                    // with different reasons give one entry holding two records.
                    if (!droppedBySource.containsKey(logSource)) {
                        droppedBySource[logSource] = ArrayList<Any?>()
                    }
                    (droppedBySource[logSource] as MutableList<Any?>).add(DroppedEventRecord(count, reason))
                }
                // Each source's list is wrapped as unmodifiable before it is added to the
                // builder's sourceDrops.
                for (entry in droppedBySource.entries) {
                    val key = entry.key as String
                    val value = entry.value as List<*>
                    val sourceDrops = LogSourceDrops(key, Collections.unmodifiableList(value))
                    (metricsBuilder.sourceDrops as MutableList<Any?>).add(sourceDrops)
                }
                // Add the global log stats.
                val now = (store.clock as Clock).now()
                val database = store.database()
                // The global state is read inside its own transaction. If the read throws before
                // setTransactionSuccessful, endTransaction in finally rolls it back and the
                // exception propagates.
                database.beginTransaction()
                val globalLogState = try {
                    // GlobalStateReader gets the current time from the store's clock, taken just
                    // before the transaction.
                    val state = SQLiteEventStore.tryWithCursor(
                        database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", emptyArray<String>()),
                        GlobalStateReader(1, now)
                    ) as GlobalLogState?
                    database.setTransactionSuccessful()
                    state
                } finally {
                    database.endTransaction()
                }
                metricsBuilder.globalState = globalLogState

                // Add the page stats.
                // Stage 1: Get number of pages.
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Stage 2: Get page size about the DB.
                val pageSize = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
                // The limit reported here comes from EventStoreConfig.DEFAULT, whereas the insert
                // branch checks against store.config.
                val defaultConfig = EventStoreConfig.DEFAULT
                val storageState = StorageState(pageSize * pageCount, defaultConfig.maxStorageSizeInBytes)
                metricsBuilder.storage = StorageSnapshot(storageState)
                metricsBuilder.appNamespace = store.namespaceProvider.get() as String
                // The report is built from the builder's fields, with sourceDrops wrapped as
                // unmodifiable.
                return MetricsReport(
                    metricsBuilder.globalState as GlobalLogState?,
                    Collections.unmodifiableList(metricsBuilder.sourceDrops as List<*>),
                    metricsBuilder.storage as StorageSnapshot?,
                    metricsBuilder.appNamespace as String?
                )
            }
        }
    }

    /**
     * Stores the event through a kind-3 DelegatingCallback inside a store transaction, then calls
     * schedule on the work scheduler with the context, 1 and false. This always returns null.
     */
    override fun call(): Any? {
        val scheduler = first as UploadScheduler
        val transportContext = second as TransportContext
        val event = third as EventData
        val store = scheduler.eventStore as SQLiteEventStore
        val priority = transportContext.priority
        val transportName = event.transportName
        val tag = "TRuntime." + "SQLiteEventStore"
        // The message string is built only when DEBUG logging is enabled for the
        // TRuntime.SQLiteEventStore tag.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            val msg = "Storing event with priority=$priority, name=$transportName for destination ${transportContext.backendName}"
            Log.d(tag, msg)
        }
        // The row id, or -1 when the cache was full, is cast but not used. Scheduling follows in
        // both cases.
        store.runInTransaction(DelegatingCallback(store, event, transportContext, 3)) as Long
        (scheduler.workScheduler as WorkScheduler).schedule(transportContext, 1, false)
        return null
    }

    /**
     * A non-null first runs alone. Otherwise gate.prepare runs before the task, and both must be
     * non-null or the !! throws.
     */
    override fun perform() {
        val pending = first as Runnable?
        val gate = third as TaskGate?
        val task = second as Runnable?
        if (pending == null) {
            gate!!.prepare()
            task!!.run()
        } else {
            pending.run()
        }
    }

    /**
     * Kind 7 mirrors login form validation onto the button and username field. Any other kind
     * handles a login result.
     */
    override fun onChanged(o: Any?) {
        when (kind) {
            7 -> {
                val btn = first as Button
                val username = second as EditText
                val activity = third as DebugLoginActivity
                val loginFormState = o as LoginFormState?
                if (loginFormState != null) {
                    btn.isEnabled = loginFormState.isDataValid
                    val resId = loginFormState.usernameError
                    // A null usernameError skips setError, so an error shown earlier on the field
                    // stays in place.
                    if (resId != null) {
                        username.setError(activity.getString(resId))
                    }
                }
            }
            else -> {
                val loading = first as Group
                val activity = second as BaseLoginActivity
                val responseUrl = third as String
                val loginResult = o as LoginResult?
                loading.visibility = View.GONE
                if (loginResult != null) {
                    val error = loginResult.error
                    if (error != null) {
                        // Error and success are checked independently: a result carrying both
                        // shows the error toast and still finishes with a URL.
                        Toast.makeText(activity.applicationContext, error, Toast.LENGTH_SHORT).show()
                    }
                    val user = loginResult.success
                    if (user != null) {
                        val launcherTitle = activity.getString(R.string.forum_plain_name)
                        Toast.makeText(activity.applicationContext, launcherTitle + " " + user.displayName, Toast.LENGTH_LONG).show()
                        val dataIntent = Intent()
                        val account = user.account
                        // The query carries account, sign and time. onActivityResult reads this
                        // string back from the URL extra and loads it.
                        val url = responseUrl + "?ac=" + account + "&sign=" + user.sign + "&time=" + user.time + "&v=324"
                        dataIntent.putExtra("URL", url)
                        dataIntent.putExtra("USER_ID", account)
                        // RESULT_OK is the code onActivityResult checks before loading the URL.
                        activity.setResult(Activity.RESULT_OK, dataIntent)
                        // finish after setResult returns the intent to whoever started this
                        // activity for a result, where onActivityResult checks RESULT_OK and reads
                        // URL.
                        activity.finish()
                    }
                }
            }
        }
    }
}
