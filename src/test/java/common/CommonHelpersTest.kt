/*
 * Exercises the app.common helpers under Robolectric with native graphics. The areas covered are
 * device id hashing, token-carrying HTTP posts against a local server, preference storage, bitmap
 * scaling and decoding, saving images to files and the gallery, JSON request bodies and
 * channel-gated error logging. Each test stands alone apart from the shared singletons it touches.
 * The png helper writes solid red PNG files of a chosen size into the app cache so the scaler and
 * saver can be handed real paths.
 */
package common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.Settings
import android.util.Log
import app.common.AppConfig
import app.common.BitmapScaler
import app.common.DeviceInfo
import app.common.HttpUtil
import app.common.ImageSaver
import app.common.JsonBody
import app.common.Logger
import app.common.PrefsStore
import com.garvetra.common.model.CreateUserReq
import com.sun.net.httpserver.HttpServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.InetSocketAddress

/** The app.common calls the screens rest on (job 9). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonHelpersTest {

    /**
     * Writes a solid red ARGB_8888 bitmap as a lossless PNG named after its size into the app
     * cache and returns the path, e.g. png(10, 2800) gives cacheDir/10x2800.png; asking for the
     * same size again overwrites that same file.
     */
    private fun png(width: Int, height: Int): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "${width}x$height.png")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun deviceIdIsTheStableSha1HexOfTheDeviceFields() {
        val id = DeviceInfo.instance.getDeviceId()
        // Forty uppercase hex digits is a 20-byte SHA-1 digest rendered by bytesToHex, and a
        // second call must return the same id.
        assertTrue(id, id.matches(Regex("[0-9A-F]{40}")))
        assertEquals(id, DeviceInfo.instance.getDeviceId())
        // A device without an Android ID still gets an id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, null)
        assertTrue(DeviceInfo.instance.getDeviceId().matches(Regex("[0-9A-F]{40}")))
        // bytesToHex treats bytes as unsigned and pads each to two uppercase digits: 0x0A gives 0A
        // rather than A, and 0xFF (which is -1 as a Kotlin Byte) gives FF.
        assertEquals("0AFF", DeviceInfo.instance.bytesToHex(byteArrayOf(0x0A, 0xFF.toByte())))
        // sha1 returns the raw digest bytes of the string; the expected value is the standard
        // SHA-1 digest of abc.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", DeviceInfo.instance.bytesToHex(DeviceInfo.instance.sha1("abc")))
    }

    @Test
    fun httpPostSendsTokenTypeAndCharset() {
        // One line per request: the query string, the Content-Type header and the body's byte
        // count, checked after the server has stopped.
        val seen = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which server.address.port reads back when the
        // base URL is built.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The handler echoes the request body unchanged, so postWithToken's return value shows
        // that it decodes the reply with the same charset it used to encode the request.
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            seen += "${exchange.requestURI.query} ${exchange.requestHeaders.getFirst("Content-Type")} ${body.size}"
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val base = "http://localhost:${server.address.port}"
            // The token travels in the query as access_token, and the single character must
            // survive the round trip.
            assertEquals("中", HttpUtil.postWithToken("$base/image", "t1", "text/plain", "中"))
            assertEquals("中", HttpUtil.postWithToken("$base/nlp/v1", "t2", "text/plain", "中"))
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion inside the
            // try fails.
            server.stop(0)
        }
        // UTF-8 takes three bytes for the character, GBK (URLs naming "nlp") two.
        assertEquals(listOf("access_token=t1 text/plain 3", "access_token=t2 text/plain 2"), seen)
    }

    @Test
    fun prefsStoreKeepsValuesAndObjects() {
        // Absent keys read as an empty string, false and null; values put below are read back
        // through the same instance.
        val prefs = PrefsStore.getInstance()
        assertEquals("", prefs.getString("missing"))
        assertFalse(prefs.getBoolean("flag"))
        assertNull(prefs.getObject("user", CreateUserReq::class.java))
        prefs.putString("name", "weiguang")
        prefs.putBoolean("flag", true)
        prefs.putInt("count", 3)
        // putObject stores a whole object and getObject rebuilds it as the given class; the
        // equality check passes only if CreateUserReq compares by value.
        prefs.putObject("user", CreateUserReq("d1"))
        assertEquals("weiguang", prefs.getString("name"))
        assertTrue(prefs.getBoolean("flag"))
        assertEquals(3, prefs.getInt("count", 0))
        assertEquals(CreateUserReq("d1"), prefs.getObject("user", CreateUserReq::class.java))
    }

    @Test
    fun bitmapScalerCapsAtTheMaxSize() {
        val scaler = BitmapScaler.instance
        // A side of 2800 pixels counts as oversized and 2799 does not, so the limit is inclusive
        // at 2800.
        assertTrue(scaler.isOversized(png(10, 2800)))
        assertFalse(scaler.isOversized(png(10, 2799)))
        // Fitting 2000x4000 into a 1400x2800 box keeps the 1:2 ratio exactly, so both sides land
        // on the box.
        val scaled = scaler.scaleBitmap(Bitmap.createBitmap(2000, 4000, Bitmap.Config.ARGB_8888), 1400, 2800)
        assertEquals(1400, scaled.width)
        assertEquals(2800, scaled.height)
        // A 400x400 file decoded for a 100x100 target comes back 100 wide.
        val decoded = scaler.decodeScaledFile(png(400, 400), 100, 100)
        assertEquals(100, decoded.width)
        // A missing file with no target size yields null rather than an exception.
        assertNull(scaler.decodeScaledFile("/no/such.png", null, null))
    }

    @Test
    fun imageSaverWritesFilesAndReportsGallerySaves() {
        val context = RuntimeEnvironment.getApplication()
        var saved = ""
        // The success callback receives the written path; the failure callback is left empty here.
        ImageSaver.instance.saveBitmapToFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), { saved = it }, { })
        // The file must sit under ImageSaver.picDir and be non-empty.
        assertTrue(saved.startsWith(ImageSaver.picDir) && File(saved).length() > 0)
        val messages = mutableListOf<String>()
        // saveToGallery reports through its callback: the success message for an existing file,
        // then the missing-file message for a path that does not exist, in call order.
        ImageSaver.instance.saveToGallery(context, saved) { messages += it }
        ImageSaver.instance.saveToGallery(context, "/no/such.jpg") { messages += it }
        assertEquals(listOf("保存成功", "照片文件不存在"), messages)
        // Taller than the screen: the middle band of the screen's ratio is kept.
        val metrics = context.resources.displayMetrics
        // With its flag false, a 100x1000 image is cropped at full width to the screen's
        // height-to-width ratio; for example, a 480x800 screen would give 100*800/480 = 166 rows.
        val cropped = ImageSaver.instance.decodeRotatedBitmap(context, png(100, 1000), false)
        assertEquals((100.0 * metrics.heightPixels / metrics.widthPixels).toInt(), cropped.height)
        assertEquals(100, cropped.width)
    }

    @Test
    fun jsonBodyAndLoggerChannel() {
        // The JSON text is wrapped unchanged in a body typed as JSON in UTF-8; writing it into an
        // okio Buffer reads the same bytes back.
        val body = JsonBody.instance.toJsonRequestBody("{\"a\":1}")
        assertEquals("application/json; charset=utf-8", body.contentType().toString())
        assertEquals("{\"a\":1}", Buffer().also { body.writeTo(it) }.readUtf8())

        // Logger reads the channel from this shared config, so changing it here switches logging
        // on or off for the calls that follow.
        val config = AppConfig.instance.config
        config.channel = "huawei"
        Logger.instance.logError("hidden")
        config.channel = "wei_guang_preview"
        Logger.instance.logError("shown")
        // Only the preview channel lets logError through, so just the second message appears at
        // error level under the qq_log tag.
        assertEquals(listOf("shown"), ShadowLog.getLogsForTag("qq_log").filter { it.type == Log.ERROR }.map { it.msg })
    }
}
