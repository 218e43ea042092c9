/*
 * Packs three untyped slots (primary, secondary and tertiary) plus an integer type into one object
 * that serves many unrelated roles. Each constructor fixes the type and fills the slots for one
 * role, and each method casts the slots back to what that role stored. A method called on a holder
 * built for another role therefore fails with a ClassCastException or NullPointerException. Roles
 * include reading styled attributes, finding view models, measuring layout widgets, logging
 * analytics events, posting to thread queues, and building transport, delay and token values from
 * fields set one at a time. Among the methods, only toString branches on type.
 */
package app.core

import android.animation.Animator
import android.content.ClipDescription
import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue

import androidx.lifecycle.ClearableViewModel
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory
import androidx.lifecycle.ViewModelProvider.OnRequeryFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.google.android.gms.internal.games_v2.zza
import com.google.android.gms.internal.games_v2.zzc
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.internal.TypeIntrinsics

import analytics.AnalyticsHandle
import app.events.TransportContext
import app.session.ActivityReference
import app.source.ResourceLoader
import asset.AssetFile
import clipdata.ClipContent
import compat.ContextHelper
import content.ContentInfoSource
import defaults.DefaultFactory
import delivery.PayloadEncoding
import delivery.Urgency
import encoders.EncodeException
import encoders.TypeEncoder
import encoding.ObjectWriter
import fonts.FontLoader
import fragment.EffectOperation
import fragment.ProviderEntry
import games.GamesConnection
import games.GamesOptions
import games.GamesRequest
import games.TaskCallbacks
import helpers.Helpers
import layout.Widget
import layout.WidgetContainer
import measure.MeasureDelegate
import measure.Measurement
import metrics.UsageReport
import reflect.ClassHandle
import savedstate.LegacySavedStateHandleController
import scheduling.DelayConfig
import sending.TransportSender
import signal.CancelListener
import solver.GoalRow
import solver.Variable
import tasks.PostingQueue
import tasks.TaskDispatcher
import tasks.TaskQueue
import tasks.ThreadQueue
import tokens.AuthToken
import tokens.TokenStatus
import transforms.PayloadTransformer
import tracking.AnalyticsTracker
import transport.EventSink
import util.PathUtil
import viewmodel.ExposedSavedStateViewModelFactory
import viewmodel.ExposedViewModelStore
import viewmodel.ViewModelFactory
import widget.DrawableCache
import widget.FontReadyCallback

/**
 * The slots are public and mutable; setPriority, setBackendName and resolveFont reassign them
 * after construction, while the other methods only read them.
 */
open class ResourceHolder(
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var tertiary: Any?,
    @JvmField var type: Int
) : ContentInfoSource, ClipContent, CancelListener, com.google.android.gms.common.api.internal.RemoteCall, TaskDispatcher {
    /**
     * The no-argument form gives type 17 with every slot null.
     */
    constructor() : this(17)

    constructor(type: Int) : this(null, null, null, type) {
        // Type 18 is the only code this constructor acts on; it puts the result of
        // DefaultFactory.create() in primary.
        if (type == 18) {
            primary = DefaultFactory.create()
        }
    }

    companion object {
        @JvmField
        var sInstance: ResourceHolder? = null

        /** The game's activity, set when its page loads, for the jobs that need it. */
        @JvmField
        var activityRef: ActivityReference? = null

        /**
         * The context stays in primary so the resolve methods can load resources by id; tertiary
         * starts null and resolveFont fills it.
         */
        @JvmStatic
        fun obtain(
            context: Context, set: AttributeSet?,
            layout: IntArray, defStyleAttr: Int, defStyleRes: Int
        ): ResourceHolder {
            // The TypedArray obtained here is kept in secondary under type 2, and recycle is what
            // releases it.
            return ResourceHolder(
                context, context
                    .obtainStyledAttributes(
                        set, layout, defStyleAttr,
                        defStyleRes
                    )
            )
        }
    }

    /**
     * Type 7 keeps the animator in primary, the operation in secondary and the target in tertiary;
     * onCancel reads only the first two.
     */
    constructor(target: Any?, animator: Animator?, operation: EffectOperation?) : this(animator, operation, target, 7)
    /**
     * Type 21 puts one AnalyticsHandle in primary and a context-built one in tertiary; the log
     * methods use primary and the tracker in secondary.
     */
    constructor(context: Context, afDevKey: String) : this(AnalyticsHandle(3), AnalyticsTracker(context, afDevKey), AnalyticsHandle(context), 21)
    /** Type 21: Firebase Analytics and the tracker. */
    val firebase: Any? get() = primary
    val tracker: Any? get() = secondary
    /**
     * Type 22 wraps three ResourceLoaders with PathUtil.of. The one over url goes in primary, the
     * one over cache goes in secondary (getFile resolves paths against it), and the one over the
     * asset manager goes in tertiary (builtIn returns it).
     */
    constructor(url: String, cache: String, assetManager: AssetManager) : this(PathUtil.of(ResourceLoader(url, 1)), PathUtil.of(ResourceLoader(cache, 0)), PathUtil.of(ResourceLoader(assetManager)), 22)
    /**
     * Type 23 makes three ThreadQueues on the same handler, tagged 6, 7 and 8 in slot order, and
     * getHolder returns them for the same task types.
     */
    constructor(handler: Handler?) : this(ThreadQueue(6, handler), ThreadQueue(7, handler), ThreadQueue(8, handler), 23)
    /**
     * Type 8 keeps the store, the factory and the base creation extras that getViewModel uses.
     */
    constructor(store: ExposedViewModelStore, factory: ViewModelFactory, extras: CreationExtras) : this(store, factory, extras, 8)
    /**
     * Type 3 leaves primary null and stores source in secondary and target in tertiary.
     */
    constructor(target: GoalRow?, source: GoalRow?) : this(null, source, target, 3)
    /**
     * Type 5 keeps the invalidation callback, the provider list walked by anyProviderHandled, and
     * an empty map.
     */
    constructor(onInvalidate: Runnable?) : this(onInvalidate, CopyOnWriteArrayList<ProviderEntry>(), HashMap<Any?, Any?>(), 5)
    constructor(context: Context?, array: TypedArray?) : this(context, array, null, 2)
    /**
     * Type 1 keeps the location manager in secondary for getLastKnownLocationSafe and a new
     * TwilightInfo in tertiary.
     */
    constructor(context: Context?, locationManager: LocationManager?) : this(context, locationManager, TwilightInfo(), 1)
    /**
     * Type 4 keeps the list that collectMatchConstraints refills, one Measurement reused by every
     * measureChild call, and the container that applyDimensions lays out.
     */
    constructor(container: WidgetContainer?) : this(ArrayList<Widget>(), Measurement(), container, 4)
    /**
     * Type 10 stores the three permission lists as given, without copying them.
     */
    constructor(
        grantedPermissions: ArrayList<*>,
        declinedPermissions: ArrayList<*>,
        expiredPermissions: ArrayList<*>
    ) : this(grantedPermissions, declinedPermissions, expiredPermissions, 10)

    override fun toString(): String {
        when (type) {
            // Only type 3 gets a custom form: the first nine strengthVector entries, each followed
            // by a space, inside brackets, then the variable. With primary null, as a fresh type 3
            // holder has it, the result is "[ ] null".
            3 -> {
                val variable = primary as Variable?
                var str = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        str = StringBuilder(str)
                            .append(variable.strengthVector[i])
                            .append(" ").toString()
                    }
                }
                return str + "] " + variable
            }
            else -> return super.toString()
        }
    }

    /**
     * A stored model is reused only when it matches modelClass; otherwise a new one is created
     * with the factory and stored under key.
     */
    fun getViewModel(modelClass: ClassHandle, key: String): ClearableViewModel {
        val store = primary as ExposedViewModelStore
        val viewModel = store.map.get(key) as ClearableViewModel?
        var jClass: Class<*> = modelClass.jvmClass
        // Classes found in functionArities are matched with TypeIntrinsics.isFunctionOfArity
        // rather than isInstance.
        val arity = ClassHandle.functionArities.get(jClass)
        val isInstance: Boolean
        if (arity != null) {
            isInstance = TypeIntrinsics.isFunctionOfArity(viewModel, arity)
        } else {
            // A primitive class is replaced by its boxed class, because isInstance on a primitive
            // class is false for every object.
            if (jClass.isPrimitive) {
                jClass = jClass.kotlin.javaObjectType
            }
            isInstance = jClass.isInstance(viewModel)
        }
        // Both checks are false for null, so a key with no stored model always leads to creation.
        if (isInstance) {
            val factory = secondary as ViewModelFactory
            // When the factory is an OnRequeryFactory and its lifecycle is set, the reused model goes
            // through LegacySavedStateHandleController.attachHandleIfNeeded before it is returned.
            if (factory is OnRequeryFactory) {
                val existing = viewModel!!
                val savedStateFactory = factory as ExposedSavedStateViewModelFactory
                val lifecycle = savedStateFactory.lifecycle
                if (lifecycle != null) {
                    LegacySavedStateHandleController.attachHandleIfNeeded(existing, savedStateFactory.savedStateRegistry!!, lifecycle)
                }
            }
            return viewModel as ClearableViewModel
        }
        // The extras are copied before VIEW_MODEL_KEY is set, leaving the extras in tertiary
        // unchanged for later calls.
        val extras = MutableCreationExtras(tertiary as CreationExtras)
        extras.set(NewInstanceFactory.VIEW_MODEL_KEY, key)
        var created: ClearableViewModel
        try {
            created = (secondary as ViewModelFactory).create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            // Factories that do not accept extras are asked again with empty ones.
            created = (secondary as ViewModelFactory).create(modelClass, CreationExtras.Empty)
        }
        // The new model replaces any previous one under the same key, and the replaced model has
        // clearModel() called on it.
        val previous = (primary as ExposedViewModelStore).map.put(key, created) as ClearableViewModel?
        if (previous != null) {
            previous.clearModel()
        }
        return created
    }

    /**
     * Takes a parcel from the connection's service and writes the callbacks wrapping the
     * TaskCompletionSource into it. The request in secondary and the options in tertiary follow,
     * in that order, before the parcel is passed to service.zzc.
     */
    override fun accept(client: Any?, result: Any?) {
        val connection = client as GamesConnection
        val source = result as TaskCompletionSource<Any?>
        val service: zza = connection.getService()
        val callbacks = TaskCallbacks(source, 1)
        val request = secondary as GamesRequest
        val options = tertiary as GamesOptions
        val parcel = service.zza()
        zzc.zzd(parcel, callbacks)
        zzc.zzc(parcel, request)
        zzc.zzc(parcel, options)
        service.zzc(4, parcel)
    }

    /**
     * Each log method sends an af_-prefixed event with an empty map to the tracker's SDK, then
     * sends the same name without the prefix, with an empty Bundle, to Firebase Analytics. It
     * needs a type 21 holder.
     */
    fun logCreateRole() {
        val tracker = secondary as AnalyticsTracker
        tracker.sdk.logEvent(tracker.context, "af_creatRole", emptyMap())
        val analytics = (primary as AnalyticsHandle).sdk as FirebaseAnalytics
        analytics.logEvent("creatRole", Bundle())
    }

    fun logBeginner() {
        val tracker = secondary as AnalyticsTracker
        tracker.sdk.logEvent(tracker.context, "af_beginner", emptyMap())
        val analytics = (primary as AnalyticsHandle).sdk as FirebaseAnalytics
        analytics.logEvent("beginner", Bundle())
    }

    fun logRegister() {
        val tracker = secondary as AnalyticsTracker
        tracker.sdk.logEvent(tracker.context, "af_register", emptyMap())
        val analytics = (primary as AnalyticsHandle).sdk as FirebaseAnalytics
        analytics.logEvent("register", Bundle())
    }

    /**
     * Primary must be the Set of supported encodings. An encoding outside it throws
     * IllegalArgumentException before anything is built, and null passes only if the set contains
     * null.
     */
    fun createConfig(encoding: PayloadEncoding?, transformer: PayloadTransformer?): TransportSender {
        if (!(primary as Set<*>).contains(encoding)) {
            val message = String.format(
                "%s is not supported byt this factory. Supported encodings are: %s.", encoding, primary as Set<*>
            )
            throw IllegalArgumentException(message)
        }
        // Every call returns a new TransportSender under a fixed name, sharing the target and sink
        // from the other two slots.
        val target = secondary as TransportContext
        val sink = tertiary as EventSink
        val sender = TransportSender()
        sender.target = target
        sender.name = "PLAY_BILLING_LIBRARY"
        sender.encoding = encoding
        sender.transformer = transformer
        sender.sink = sink
        return sender
    }

    /** Type 22: the app's built-in copy of the game's files. */
    val builtIn: AssetFile get() = tertiary as AssetFile

    /**
     * Paths are resolved against the loader in secondary only, never against the built-in copy.
     */
    fun getFile(path: String): AssetFile {
        return (secondary as AssetFile).resolve(path)
    }

    /**
     * These getters force secondary with !!, so on a holder without a TypedArray they throw
     * NullPointerException instead of returning the default.
     */
    fun getTextAt(index: Int): CharSequence? {
        return (secondary as TypedArray?)!!.getText(index)
    }

    fun getStringAt(index: Int): String? {
        return (secondary as TypedArray?)!!.getString(index)
    }

    fun getBoolean(index: Int, defVal: Boolean): Boolean {
        return (secondary as TypedArray?)!!.getBoolean(index, defVal)
    }

    fun getInt(index: Int, defVal: Int): Int {
        return (secondary as TypedArray?)!!.getInt(index, defVal)
    }

    fun getResourceIdAt(index: Int, defVal: Int): Int {
        return (secondary as TypedArray?)!!.getResourceId(index, defVal)
    }

    /**
     * @param index Index of attribute to retrieve.
     */
    fun resolveColorStateList(index: Int): ColorStateList? {
        // A non-zero resource id is loaded through ContextHelper with the context in primary. When
        // that gives null, or the attribute has no id, the TypedArray's own getColorStateList is
        // used.
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList = ContextHelper.getColorStateList(primary as Context?, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return (secondary as TypedArray).getColorStateList(index)
    }

    fun resolveDrawable(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            // Unlike resolveColorStateList, a non-zero id returns the result of
            // Helpers.loadDrawable as it is, even null, without falling back to the TypedArray.
            if (resourceId != 0) {
                return Helpers.loadDrawable(primary as Context?, resourceId)
            }
        }
        return (secondary as TypedArray).getDrawable(index)
    }

    fun resolveCachedDrawable(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                // The shared cache is locked while its delegate loads, so concurrent callers load
                // one at a time. With no value or a zero id, this method returns null rather than
                // asking the TypedArray.
                val cache = DrawableCache.get()
                val context = primary as Context?
                val drawable = synchronized(cache) {
                    cache.delegate.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * @param index              Index of attribute to retrieve.
     * @param style              Style of which the font belongs.
     * @param fontCallback       To be invoked for the fetched (loaded) font.
     */
    fun resolveFont(index: Int, style: Int, fontCallback: FontReadyCallback?): Typeface? {
        // A missing or zero resource id returns null before the context is touched.
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId == 0) {
            return null
        }
        // The TypedValue is created on first use and kept in tertiary, so later calls reuse one
        // instance.
        if (tertiary == null) {
            tertiary = TypedValue()
        }
        val context = primary as Context
        val typedValue = tertiary as TypedValue
        var typeface: Typeface? = null
        // A restricted context returns null without calling FontLoader.
        if (!context.isRestricted) {
            typeface = FontLoader.loadFont(context, resourceId, typedValue, style, fontCallback, true, false)
        }
        return typeface
    }

    fun getDimensionOffset(index: Int, defVal: Int): Int {
        return (secondary as TypedArray).getDimensionPixelOffset(index, defVal)
    }

    fun getDimensionSize(index: Int, defVal: Int): Int {
        return (secondary as TypedArray).getDimensionPixelSize(index, defVal)
    }

    fun hasValue(index: Int): Boolean {
        return (secondary as TypedArray).hasValue(index)
    }

    /**
     * A recycled TypedArray must not be read again, so this holder's attribute getters cannot be
     * used after this call.
     */
    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    /**
     * setPriority, setBackendName and build act as a builder for TransportContext. The setters
     * refuse null, so build treats a null slot as never set.
     */
    fun setPriority(priority: Urgency?) {
        if (priority == null) {
            throw NullPointerException("Null priority")
        }
        tertiary = priority
    }

    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        primary = backendName
    }

    fun anyProviderHandled(): Boolean {
        for (entry in secondary as CopyOnWriteArrayList<ProviderEntry>) {
            if (entry.provider.handle()) {
                return true
            }
        }
        return false
    }

    /**
     * Copies the widget's behaviours and size into the shared Measurement and lets measurer fill
     * the measured fields. It then copies those back to the widget and returns whether the
     * measurer asked for a solver pass.
     */
    fun measureChild(mode: Int, widget: Widget, measurer: MeasureDelegate): Boolean {
        (secondary as Measurement).horizontalBehavior = widget.dimensionBehaviors[0]
        (secondary as Measurement).verticalBehavior = widget.dimensionBehaviors[1]
        (secondary as Measurement).horizontalDimension = widget.getWidth()
        (secondary as Measurement).verticalDimension = widget.getHeight()
        (secondary as Measurement).measuredNeedsSolverPass = false
        (secondary as Measurement).measureStrategy = mode
        val horizontalMatch = (secondary as Measurement).horizontalBehavior == 3
        val verticalMatch = (secondary as Measurement).verticalBehavior == 3
        // Behaviour 3 with a positive dimensionRatio and a resolved match default of 4 on that
        // axis is measured as behaviour 1. For example, horizontal 3 with ratio 1.5 and default 4
        // gives horizontalBehavior 1, while ratio 0 leaves it at 3.
        val horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f
        if (horizontalRatio && widget.resolvedMatchDefaults[0] == 4) {
            (secondary as Measurement).horizontalBehavior = 1
        }
        if (verticalRatio && widget.resolvedMatchDefaults[1] == 4) {
            (secondary as Measurement).verticalBehavior = 1
        }
        measurer.measure(widget, secondary as Measurement)
        widget.setWidth((secondary as Measurement).measuredWidth)
        widget.setHeight((secondary as Measurement).measuredHeight)
        widget.hasBaseline = (secondary as Measurement).measuredHasBaseline
        widget.setBaselineDistance((secondary as Measurement).measuredBaseline)
        (secondary as Measurement).measureStrategy = 0
        return (secondary as Measurement).measuredNeedsSolverPass
    }

    /**
     * Refills the list in primary with the children that have behaviour 3 on either axis, then
     * marks the container's graph for rebuilding.
     */
    fun collectMatchConstraints(container: WidgetContainer) {
        (primary as ArrayList<*>).clear()
        val size = container.children.size
        for (i in 0 until size) {
            val child = container.children.get(i) as Widget
            val behaviors = child.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                (primary as ArrayList<Widget>).add(child)
            }
        }
        container.graph.needsRebuild = true
    }

    /**
     * The minimums are zeroed while width and height are set, then restored with negatives clamped
     * to 0; a saved minWidth of -5 comes back as 0, and 40 as 40. The pass then goes to the
     * container in tertiary, which lays out.
     */
    fun applyDimensions(container: WidgetContainer, pass: Int, width: Int, height: Int) {
        val savedMinWidth = container.minWidth
        val savedMinHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (savedMinWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = savedMinWidth
        }
        if (savedMinHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = savedMinHeight
        }
        (tertiary as WidgetContainer).pass = pass
        (tertiary as WidgetContainer).layout()
    }

    /**
     * Each missing name is added with a leading space; with neither set, the message is "Missing
     * required properties: backendName priority". Secondary is passed as a ByteArray and may stay
     * null.
     */
    fun build(): TransportContext {
        val missingFields = (if (primary == null) " backendName" else "") + (
            if (tertiary == null) " priority" else "")
        if (missingFields.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missingFields")
        }
        return TransportContext(
            primary as String?, secondary as ByteArray?,
            tertiary as Urgency?
        )
    }

    /**
     * The same check applies here; with only delta set, the message ends " maxAllowedDelay flags".
     */
    fun buildConfigValue(): DelayConfig {
        var missingFields = if (primary == null) " delta" else ""
        if (secondary == null) {
            missingFields = missingFields + " maxAllowedDelay"
        }
        if (tertiary == null) {
            missingFields = missingFields + " flags"
        }
        if (missingFields.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missingFields")
        }
        return DelayConfig(primary as Long?, secondary as Long?, tertiary as Set<*>?)
    }

    /**
     * Only the expiration timestamp is required; primary and tertiary may be null.
     */
    fun buildTokenResult(): AuthToken {
        val missingFields = if (secondary == null) " tokenExpirationTimestamp" else ""
        if (missingFields.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missingFields")
        }
        return AuthToken(primary as String?, secondary as Long?, tertiary as TokenStatus?)
    }

    @Throws(IOException::class)
    fun encodeTo(report: UsageReport, stream: ByteArrayOutputStream) {
        // Primary maps classes to encoders and is handed to the writer together with secondary and
        // tertiary.
        val encoders = primary as Map<*, *>
        val writer = ObjectWriter(
            stream,
            encoders,
            secondary as Map<*, *>,
            tertiary as TypeEncoder<Any?>?
        )
        // Only the encoder registered for UsageReport itself is used; if none is registered,
        // EncodeException is thrown before encoding begins.
        val encoder = encoders.get(UsageReport::class.java) as TypeEncoder<Any?>?
        if (encoder == null) {
            throw EncodeException("No encoder for " + UsageReport::class.java.toString())
        }
        encoder.encode(report, writer)
    }

    /**
     * Task types 6, 7 and 8 select primary, secondary and tertiary, matching the tags from the
     * type 23 constructor; any other value throws RuntimeException.
     */
    fun getHolder(taskType: Int): TaskQueue? {
        if (6 == taskType) return primary as TaskQueue?
        if (7 == taskType) return secondary as TaskQueue?
        if (8 == taskType) return tertiary as TaskQueue?
        throw RuntimeException()
    }

    /**
     * The chosen queue is cast to PostingQueue, so each queue in the slots must be one.
     */
    override fun postTask(taskType: Int, runnable: Runnable) {
        (getHolder(taskType) as PostingQueue).post(runnable)
    }

    override fun belongsToCurrentThread(): Boolean {
        // The answer comes from queue 7. ensureNative runs under the queue's lock, and a non-zero
        // native handle lets the native call decide.
        val queue = getHolder(7) as ThreadQueue
        synchronized(queue.lock) {
            queue.ensureNative()
        }
        val onThread: Boolean?
        if (queue.nativeHandle == 0L) {
            onThread = null
        } else {
            onThread = J.N.MdFi6sVQ(queue.nativeHandle)
        }
        // Without a native answer, compare against the handler's looper thread.
        return onThread ?: (queue.handler.looper.thread == Thread.currentThread())
    }

    fun getLastKnownLocationSafe(provider: String): Location? {
        try {
            // A disabled provider yields null without the last location being read.
            return if ((secondary as LocationManager).isProviderEnabled(provider))
                (secondary as LocationManager).getLastKnownLocation(provider)
            else
                null
        } catch (e: Exception) {
            // Any exception, such as the SecurityException thrown without location permission, is
            // logged at debug level and yields null.
            Log.d("TwilightManager", "Failed to get last known location", e)
            return null
        }
    }

    /**
     * Does nothing for every type.
     */
    override fun requestAccess() {
    }

    /**
     * Needs a type 7 holder. The animator is ended first, and the cancellation is logged only when
     * verbose logging is enabled for the FragmentManager tag.
     */
    override fun onCancel() {
        (primary as Animator).end()
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Log.v(
            "FragmentManager", "Animator from operation " + (secondary as EffectOperation?) + " has been canceled.")
    }

    /**
     * Always null, whatever the slots hold.
     */
    override fun getInfo(): Any? {
        return null
    }

    /**
     * The content accessors return primary, secondary and tertiary unchanged, or null when a slot
     * is empty.
     */
    override fun getContentUri(): Uri? {
        return primary as Uri?
    }

    override fun getDescription(): ClipDescription? {
        return secondary as ClipDescription?
    }

    override fun getLinkUri(): Uri? {
        return tertiary as Uri?
    }
}
