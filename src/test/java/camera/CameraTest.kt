/*
 * Drives the camera screen through Robolectric in its modes, along with the filter screens it
 * leads to, and checks what each one starts, logs and draws. Camera screens are opened through the
 * app's start call and built from the next started intent. Shots and picks are judged by decoding
 * the path handed to the following screen. Test photos are a flat colour with a white top-left
 * block, so mirroring and turning show up as that block moving.
 */
package camera

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.common.PrefsStore
import com.garvetra.app_real.R
import com.garvetra.app_real.activity.*
import com.garvetra.weiguang.main.activity.PhotoGeneratingActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import model.AdCode
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import store.AdTracker
import testsupport.StandIn
import testsupport.nextStarted
import testsupport.waitUntil
import java.io.File
import java.time.Duration
import kotlin.math.abs

/** The camera screen in its five modes, and the filter screens of modes 1, 2 and 5. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The three permissions the camera asks for together; most tests grant them first.
     */
    private val perms = arrayOf(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    /**
     * The colours the preview shows for the front and the back lens; a shot is expected to come
     * out in them.
     */
    private val front = 0xFF3D7EDB.toInt()
    private val back = 0xFF43A047.toInt()

    @Before
    fun setUp() {
        StandIn.use()
    }

    private fun camera(mode: Int, template: String? = null): RealCameraActivity {
        RealCameraActivity.start(mode, template)
        // This carries exactly the mode and template extras that start put in.
        return Robolectric.buildActivity(RealCameraActivity::class.java, nextStarted()).setup().get()
    }

    /**
     * JPEG at quality 95 shifts colours slightly, which assertNear allows for.
     */
    private fun file(name: String, bmp: Bitmap) =
        File(app.filesDir, name).apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) } }.path

    /** A w x h photo in [colour] with a white block in its top-left corner. */
    private fun photo(w: Int, h: Int, colour: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
        eraseColor(colour)
        // Clipping to the top-left quarter paints the white block, for example 16 x 16 pixels on a
        // 64 x 64 photo.
        Canvas(this).apply { clipRect(0, 0, w / 4, h / 4); drawColor(Color.WHITE) }
    }

    private fun assertNear(want: Int, got: Int) {
        // Checks red, green and blue (shifts 16, 8 and 0) and ignores alpha. For example, 0x979797
        // against 0x9A9590 differs by 3, 2 and 7, all within 12, so it passes.
        for (s in listOf(16, 8, 0)) assertTrue("${Integer.toHexString(got)} for ${Integer.toHexString(want)}", abs((got shr s and 255) - (want shr s and 255)) <= 12)
    }

    /** The photo's corner white at the top left (or right if [right]) and [colour] in the middle. */
    private fun assertPhoto(bmp: Bitmap, colour: Int, right: Boolean) {
        assertNear(Color.WHITE, bmp.getPixel(if (right) bmp.width - 5 else 5, 5))
        assertNear(colour, bmp.getPixel(bmp.width / 2, bmp.height / 2))
    }

    private fun lastEvent() = ShadowLog.getLogsForTag("qq_log").last().msg

    @Test
    fun eachModeShootsOnBothLensesAndPicksFromTheGalleryIntoItsScreen() {
        shadowOf(app).grantPermissions(*perms)
        val picked = file("picked.jpg", photo(64, 64, Color.rgb(100, 100, 100)))
        val screens = listOf(RealTimeAgeActivity::class.java, RealAiFaceActivity::class.java,
            PhotoGeneratingActivity::class.java, PhotoGeneratingActivity::class.java, RealDesignHairActivity::class.java)
        // The event each mode logs on opening; mode 3 appends the template path's file name.
        val events = listOf("新人订阅页", "AI换脸拍摄页", "替换背景拍摄页, a1.png", "漫画脸拍摄页", "替换发型拍摄页")
        for (mode in 1..5) {
            val cam = camera(mode, "x/bg/a1.png")
            assertEquals("event: " + events[mode - 1], lastEvent())
            // Takes the next started intent, checks that it opens the mode's screen, and returns
            // its filePath extra.
            fun path() = nextStarted().also { assertEquals(screens[mode - 1].name, it.component!!.className) }.getStringExtra("filePath")!!
            // The screen opens on the front lens, and the reversal tap at the end of each pass
            // switches to the back lens.
            for (colour in listOf(front, back)) {
                assertEquals(colour, (cam.findViewById<View>(R.id.preview_view).background as ColorDrawable).color)
                cam.findViewById<View>(R.id.iv_camera_btn).performClick()
                // A front-lens shot comes out mirrored, so its white block is expected on the
                // right.
                assertPhoto(BitmapFactory.decodeFile(path()), colour, colour == front)
                cam.findViewById<View>(R.id.iv_reversal_btn).performClick()
            }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            cam.findViewById<View>(R.id.iv_photo).performClick()
            assertTrue(nextStarted().component!!.className.endsWith("PictureSelectorSupporterActivity"))
            // Calls the selector's result listener directly, as if the grey photo had been picked,
            // setting only its realPath.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = picked }))
            assertEquals(picked, path())
            // Mode 3 stores the passed template URL in AdTracker, and modes 3 and 4 set their ad
            // code.
            if (mode == 3) assertEquals("x/bg/a1.png", AdTracker.currentModel().httpUrl)
            if (mode in 3..4) assertEquals(listOf(AdCode.REPLACE_BG_CODE, AdCode.OIL_PAINTING_CODE)[mode - 3].code, AdTracker.code)
        }
    }

    private fun <T : BasePhotoFilterActivity> screen(type: Class<T>, path: String): ImageView {
        val act = Robolectric.buildActivity(type, Intent(app, type).putExtra("filePath", path)).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rv_filter)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return act.findViewById(R.id.iv_photo)
    }

    @Test
    fun filterTapShowsTheServiceResultOrToastsTheErrorAnswer() {
        val grey = file("grey.jpg", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(100, 100, 100)) })
        val bad = File(app.filesDir, "bad.jpg").apply { writeText("not an image") }.path
        // Age 5 brightens a third of the way to white; a face merge lays the template half over the photo.
        val t = { n: String -> java.awt.Color.getHSBColor((n.hashCode() and 0xFFFF) / 65536f, 0.6f, 0.9f).rgb }
        val half = { c: Int -> Color.rgb((100 + Color.red(c)) / 2, (100 + Color.green(c)) / 2, (100 + Color.blue(c)) / 2) }
        // Age 5 on grey 100 gives 100 + (255 − 100) / 3 ≈ 151 per channel. A merge averages 100
        // with the colour t derives from the template name's hash, so a channel of 200 gives 150.
        for ((type, want) in listOf(RealTimeAgeActivity::class.java to Color.rgb(151, 151, 151),
            RealAiFaceActivity::class.java to half(t("face_star")), RealDesignHairActivity::class.java to half(t("hair_short")))) {
            val view = screen(type, grey)
            val before = (view.drawable as BitmapDrawable).bitmap
            waitUntil { (view.drawable as BitmapDrawable).bitmap !== before }
            assertNear(want, (view.drawable as BitmapDrawable).bitmap.getPixel(32, 32))
            screen(type, bad)
            // A file that is not an image is reported by a toast.
            waitUntil { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "image format error" }
            ShadowToast.reset()
        }
    }

    @Test
    fun missingPermissionAsksFirstAndCancelOrDenialCloses() {
        // Nothing is granted, so the camera opens with PermissionDialog up; one pass cancels it,
        // the other confirms.
        for (confirm in listOf(false, true)) {
            val cam = camera(2)
            val dialog = cam.supportFragmentManager.findFragmentByTag("PermissionDialog") as DialogFragment
            assertEquals(cam.getString(R.string.permission_store_camera), dialog.requireView().findViewById<TextView>(R.id.tv_permission_message).text)
            dialog.requireView().findViewById<View>(if (confirm) R.id.tv_permission_confirm else R.id.tv_permission_cancel).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            if (confirm) {
                val asked = shadowOf(cam).lastRequestedPermission
                assertEquals(perms.toSet(), asked.requestedPermissions.toSet())
                // Answers the system request with all three permissions denied.
                cam.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(cam.isFinishing)
        }
    }

    @Test
    fun processingTurnsMirrorsAndScalesOnlyWhenNeeded() {
        shadowOf(app).grantPermissions(*perms)
        val cam = camera(4)
        // processImage is private and returns the path of the image to use.
        val process = RealCameraActivity::class.java.getDeclaredMethod("processImage", String::class.java).apply { isAccessible = true }
        val small = file("small.jpg", photo(480, 640, back))
        val big = file("big.jpg", photo(2100, 2800, back))
        for (isFront in listOf(true, false)) {
            if (!isFront) cam.findViewById<View>(R.id.iv_reversal_btn).performClick()
            val out = BitmapFactory.decodeFile(process.invoke(cam, big) as String)
            // A 3:4 check, for example 1200 x 1600 gives 4800 − 4800 = 0, within the tolerance of
            // 8.
            assertTrue(out.height < 2800 && abs(out.width * 4 - out.height * 3) < 8)
            assertPhoto(out, back, isFront)
        }
        // A back-lens photo under the size limit is used as it is; one with EXIF orientation 6 is turned upright first.
        assertEquals(small, process.invoke(cam, small))
        // EXIF orientation 6 means the picture must turn 90 degrees clockwise to be upright.
        ExifInterface(small).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        RealCameraActivity::class.java.getDeclaredMethod("rotateAndProcessImage", String::class.java).apply { isAccessible = true }.invoke(cam, small)
        val turned = BitmapFactory.decodeFile(nextStarted().getStringExtra("filePath"))
        // Turned clockwise, 480 x 640 becomes 640 wide, and the top-left block moves to the top
        // right without any mirroring.
        assertEquals(640, turned.width)
        assertPhoto(turned, back, true)
    }

    @Test
    fun backInModeOneMarksTheUserNotNewAndUnknownModesOpenNothing() {
        shadowOf(app).grantPermissions(*perms)
        val cam = camera(1)
        cam.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(cam.isFinishing && PrefsStore.getInstance().getBoolean("is_not_new_people"))
        camera(1)
        // With the flag stored, mode 1 logs a different event than the first test expects.
        assertEquals("event: 时光相机拍摄页", lastEvent())
        // A shutter tap before the camera provider is ready takes nothing.
        RealCameraActivity.start(1, null)
        Robolectric.buildActivity(RealCameraActivity::class.java, nextStarted()).create().get().findViewById<View>(R.id.iv_camera_btn).performClick()
        // An unknown mode: its shutter tap, like the early one above, must start nothing.
        val odd = camera(6)
        odd.findViewById<View>(R.id.iv_camera_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
