/*
 * Checks service-facing roles of ResourceHolder: writing a games request into a binder parcel,
 * building transport configs and value objects, encoding a report with a registered encoder, and
 * posting tasks to a handler. Each test builds a holder through a different constructor shape,
 * then asserts its output byte by byte or its exact error message.
 */
package app.core

import android.os.Handler
import android.os.Looper
import app.events.TransportContext
import com.google.android.gms.tasks.TaskCompletionSource
import delivery.PayloadEncoding
import delivery.Urgency
import encoders.EncodeException
import encoders.TypeEncoder
import games.GamesConnection
import games.GamesOptions
import games.GamesRequest
import games.GamesService
import games.TaskCallbacks
import metrics.UsageReport
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transport.EventSink
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ResourceHolderServicesTest {
    @Test
    fun acceptWritesCallbacksRequestAndOptionsThenSendsCode4() {
        val service = GamesService()
        val source = TaskCompletionSource<Any?>()
        ResourceHolder(null, GamesRequest("achievements"), GamesOptions("player@example.com"), 0)
            .accept(GamesConnection(service), source)
        // Exactly one transaction must be sent, and its code must be 4.
        val (code, parcel) = service.sent.single()
        assertEquals(4, code)
        parcel.setDataPosition(0)
        // The parcel is read back in write order: interface token, callbacks binder, then each
        // parcelable as a presence flag of 1 followed by its string.
        parcel.enforceInterface("com.google.android.gms.games.internal.IGamesService")
        assertSame(source, (parcel.readStrongBinder() as TaskCallbacks).source)
        assertEquals(1, parcel.readInt())
        assertEquals("achievements", parcel.readString())
        assertEquals(1, parcel.readInt())
        assertEquals("player@example.com", parcel.readString())
    }

    @Test
    fun transportBuildersMakeTheirValuesOrNameEveryMissingProperty() {
        val proto = PayloadEncoding("proto")
        val target = TransportContext("cct", null, Urgency.DEFAULT)
        // This factory supports only the proto encoding.
        val factory = ResourceHolder(setOf(proto), target, EventSink { _, _ -> }, 0)
        val sender = factory.createConfig(proto, null)
        assertEquals("PLAY_BILLING_LIBRARY", sender.name)
        assertSame(target, sender.target)
        // An unsupported encoding is refused with a message naming it and the supported set.
        val refused = assertThrows(IllegalArgumentException::class.java) {
            factory.createConfig(PayloadEncoding("json"), null)
        }
        assertEquals(
            "PayloadEncoding(name=json) is not supported byt this factory. Supported encodings are: " +
                "[PayloadEncoding(name=proto)].", refused.message
        )

        val context = ResourceHolder()
        // build names every missing property in one message, separated by spaces.
        assertEquals("Missing required properties: backendName priority",
            assertThrows(IllegalStateException::class.java) { context.build() }.message)
        context.setBackendName("cct")
        context.setPriority(Urgency.HIGHEST)
        assertEquals(Urgency.HIGHEST, context.build().priority)

        assertEquals("Missing required properties: maxAllowedDelay flags",
            assertThrows(IllegalStateException::class.java) { ResourceHolder(10L, null, null, 0).buildConfigValue() }.message)
        assertEquals("Missing required properties: tokenExpirationTimestamp",
            assertThrows(IllegalStateException::class.java) { ResourceHolder().buildTokenResult() }.message)
        // The second constructor argument supplies the token expiration timestamp.
        assertEquals(5L, ResourceHolder(null, 5L, null, 0).buildTokenResult().tokenExpirationTimestamp)
    }

    @Test
    fun encodeToWritesWithTheRegisteredEncoderOnly() {
        val out = ByteArrayOutputStream()
        val encoders = mapOf(UsageReport::class.java to TypeEncoder<UsageReport> { _, writer -> writer.add(1, "app") })
        ResourceHolder(encoders, emptyMap<Any, Any>(), null, 0).encodeTo(UsageReport(), out)
        // The output holds only what the registered encoder wrote.
        assertArrayEquals(byteArrayOf(0x0a, 3) + "app".toByteArray(), out.toByteArray())
        // With no encoder registered for the type, encodeTo throws.
        assertThrows(EncodeException::class.java) {
            ResourceHolder(emptyMap<Any, Any>(), emptyMap<Any, Any>(), null, 0).encodeTo(UsageReport(), out)
        }
    }

    @Test
    fun handlerHolderPostsTypes6To8AndKnowsItsThread() {
        val holder = ResourceHolder(Handler(Looper.getMainLooper()))
        val ran = ArrayList<Int>()
        // Types 6 to 8 are posted and run later when the looper idles; type 5 is refused at once
        // with an exception.
        for (type in 6..8) holder.postTask(type) { ran.add(type) }
        assertThrows(RuntimeException::class.java) { holder.postTask(5) { ran.add(5) } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(6, 7, 8), ran)
        // The handler runs on the main looper, which is the test thread, so it belongs here but
        // not on a new thread.
        assertTrue(holder.belongsToCurrentThread())
        var elsewhere = true
        thread { elsewhere = holder.belongsToCurrentThread() }.join()
        assertEquals(false, elsewhere)
    }
}
