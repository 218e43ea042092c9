/*
 * Checks further roles of ResourceHolder: getting view models from a store through a factory,
 * resolving styled attributes, reading a last known location, cancelling an animator, exposing
 * clip fields and asking a list of providers in turn. The view-model test makes repeated
 * getViewModel calls on one store, so each assert depends on what earlier calls left behind. Model
 * records onCleared so that replacing a store entry can be seen.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ClipDescription
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.ContextThemeWrapper
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Fragment
import androidx.lifecycle.ClearableViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory.Companion.VIEW_MODEL_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import clipdata.ClipContent
import fragment.ProviderEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reflect.ClassHandle
import viewmodel.ExposedSavedStateViewModelFactory
import viewmodel.ExposedViewModelStore
import viewmodel.ViewModelFactory

/**
 * Test model whose cleared flag shows when a store entry has been replaced.
 */
open class Model : ClearableViewModel() {
    var cleared = false

    override fun onCleared() {
        cleared = true
    }
}

/**
 * Subclass of Model, so the tests can show that reuse accepts an instance of the asked class or of
 * any subclass.
 */
class Other : Model()

@RunWith(RobolectricTestRunner::class)
class ResourceHolderRolesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun viewModelsAreReusedOrMadeAndTheReplacedOneCleared() {
        val store = ExposedViewModelStore()
        val asked = ArrayList<CreationExtras>()
        val factory = object : ViewModelFactory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                asked += extras
                // Records each extras it receives; under the key legacy this call fails with an
                // Error.
                if (extras[VIEW_MODEL_KEY] == "legacy") throw AbstractMethodError()
                return modelClass.getDeclaredConstructor().newInstance()
            }
        }
        val holder = ResourceHolder(store, factory, MutableCreationExtras())
        val old = Model()
        store.map["k"] = old
        // The stored Model is not an Other, so a new Other is made, stored under k, and the old
        // one cleared.
        val made = holder.getViewModel(ClassHandle(Other::class.java), "k")
        assertTrue(made is Other)
        assertSame(made, store["k"])
        assertTrue(old.cleared)
        assertEquals("k", asked[0][VIEW_MODEL_KEY])
        // Other is a Model, so asking for Model reuses it without another factory call.
        assertSame(made, holder.getViewModel(ClassHandle(Model::class.java), "k"))
        assertEquals(1, asked.size)
        // A factory that throws an Error on extras is asked again with empty ones.
        assertTrue(holder.getViewModel(ClassHandle(Model::class.java), "legacy") is Model)
        assertSame(CreationExtras.Empty, asked.last())
        // Function classes match by arity; the saved-state factory re-attaches what it reuses.
        val fn = object : ClearableViewModel(), (Int) -> Int {
            override fun invoke(p: Int) = p
        }
        store.map["f"] = fn
        val savedState = ResourceHolder(store, ExposedSavedStateViewModelFactory(app, Fragment(app), null), MutableCreationExtras())
        assertSame(fn, savedState.getViewModel(ClassHandle(Function1::class.java), "f"))
        // The stored lambda is not a Model, so the saved-state factory makes a Model and puts it
        // in place of the lambda.
        val model = savedState.getViewModel(ClassHandle(Model::class.java), "f")
        assertTrue(model is Model && store["f"] === model)
    }

    @Test
    fun styledAttributesResolveThroughTheContext() {
        val context = ContextThemeWrapper(app, android.R.style.Theme_Material_Light_NoActionBar)
        val attrs = intArrayOf(
            android.R.attr.textColorPrimary, android.R.attr.windowBackground,
            android.R.attr.fontFamily, android.R.attr.windowNoTitle
        ).sortedArray()
        val holder = ResourceHolder.obtain(context, null, attrs, 0, 0)
        assertNotNull(holder.resolveColorStateList(attrs.indexOf(android.R.attr.textColorPrimary)))
        val background = attrs.indexOf(android.R.attr.windowBackground)
        assertNotNull(holder.resolveDrawable(background))
        assertNotNull(holder.resolveCachedDrawable(background))
        val font = attrs.indexOf(android.R.attr.fontFamily)
        // fontFamily resolves to neither a drawable nor a font in this theme, so both lookups
        // return null.
        assertNull(holder.resolveCachedDrawable(font))
        assertNull(holder.resolveFont(font, 0, null))
        val noTitle = attrs.indexOf(android.R.attr.windowNoTitle)
        assertTrue(holder.getBoolean(noTitle, false))
        holder.recycle()
        // Reading from the typed array after recycle must throw.
        assertThrows(RuntimeException::class.java) { holder.getBoolean(noTitle, false) }
    }

    @Test
    fun lastKnownLocationOnlyFromAnEnabledProvider() {
        val manager = app.getSystemService(LocationManager::class.java)
        val holder = ResourceHolder(app, manager)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 12.5 })
        // The location is returned only while its provider is enabled; a holder without a manager
        // returns null.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertEquals(12.5, holder.getLastKnownLocationSafe(LocationManager.GPS_PROVIDER)!!.latitude, 0.0)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertNull(holder.getLastKnownLocationSafe(LocationManager.GPS_PROVIDER))
        assertNull(ResourceHolder(app, null as LocationManager?).getLastKnownLocationSafe(LocationManager.GPS_PROVIDER))
    }

    @Test
    fun cancelEndsTheAnimatorClipGettersAndFirstProviderThatHandles() {
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(60_000)
        var ended = false
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                ended = true
            }
        })
        animator.start()
        val signal = CancellationSignal()
        // The holder serves as the cancel listener and must end the long animator, which fires
        // onAnimationEnd.
        signal.setOnCancelListener(ResourceHolder(Any(), animator, null))
        signal.cancel()
        assertTrue(ended)

        val uri = Uri.parse("content://images/1")
        val link = Uri.parse("https://example.org/1")
        val description = ClipDescription("image", arrayOf("image/png"))
        // The getters return the values passed in constructor order: uri, description, link.
        val clip: ClipContent = ResourceHolder(uri, description, link, 0)
        assertEquals(listOf(uri, description, link), listOf(clip.getContentUri(), clip.getDescription(), clip.getLinkUri()))

        val providers = ResourceHolder(Runnable {})
        // With no providers added, nothing has handled.
        assertFalse(providers.anyProviderHandled())
        val asked = ArrayList<Int>()
        @Suppress("UNCHECKED_CAST")
        (providers.secondary as MutableList<ProviderEntry>).addAll(
            listOf(1 to false, 2 to true, 3 to true).map { (n, handles) -> ProviderEntry { asked += n; handles } }
        )
        assertTrue(providers.anyProviderHandled())
        // Providers are asked in order until one handles, so the third is never asked.
        assertEquals(listOf(1, 2), asked)
    }
}
