/*
 * Drives the home screen tools end to end under Robolectric. A tap opens the gallery, the picked
 * photo goes through the wait screen, and the result screen is checked pixel by pixel against what
 * StandIn makes of a two-tone grey photo. setUp must run first: it installs StandIn, grants the
 * storage permissions, registers AlbumProvider under the media authority and writes the 64x64
 * photo. The After hook resets the gallery's click guard. open and nextStarted chain so each
 * screen is built from the intent the previous one started, and assertShows samples fixed points
 * scaled to the image size, with a tolerance for JPEG loss.
 */
package home

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garvetra.app_real.activity.RealCameraActivity
import com.garvetra.weiguang.R
import com.garvetra.weiguang.main.activity.*
import com.garvetra.weiguang.main.model.TempleModel
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.youth.banner.Banner
import model.AdCode
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import store.AdTracker
import testsupport.StandIn
import testsupport.nextStarted
import testsupport.waitUntil
import java.io.File
import kotlin.math.abs

/** The home tools and replace background, from the tap on the home screen to the result screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeToolsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var album: AlbumProvider
    private lateinit var photo: String

    @Before
    fun setUp() {
        StandIn.use()
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Registering under the media authority makes album saves land in files this test can read
        // back through album.files.
        album = Robolectric.setupContentProvider(AlbumProvider::class.java, "media")
        // The photo: grey 100 on the left half, grey 160 on the right.
        val bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        // clipRect limits the second drawColor to x 32 to 63, so only the right half becomes grey
        // 160.
        Canvas(bmp).apply { drawColor(grey(100)); clipRect(32, 0, 64, 64); drawColor(grey(160)) }
        photo = File(app.filesDir, "photo.png").apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
    }

    /** The gallery ignores an opening within 600 ms of the last, even of an earlier test (whose clock ran further). */
    @After
    fun openGalleryAnew() = DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)

    private fun grey(v: Int) = Color.rgb(v, v, v)

    /** The stand-in's colour for a style or template name. */
    private fun colourOf(name: String) = java.awt.Color.getHSBColor((name.hashCode() and 0xFFFF) / 65536f, 0.6f, 0.9f).rgb

    /** What the stand-in's style makes of grey [v]: four levels, half-way to the style's colour. */
    private fun styled(v: Int, style: String): Int {
        // l quantises v into the levels 0, 85, 170 and 255: 100/64 = 1 gives 85, and 160/64 = 2
        // gives 170. Each channel is then averaged with the style colour, e.g. level 85 with a red
        // of 200 gives (85+200)/2 = 142.
        val t = colourOf(style)
        val l = v / 64 * 85
        return Color.rgb((l + Color.red(t)) / 2, (l + Color.green(t)) / 2, (l + Color.blue(t)) / 2)
    }

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        // Checking the target class first makes a wrong navigation fail here rather than as a
        // build error.
        assertEquals(type.name, intent.component!!.className)
        // setup runs create, start and resume, so views and their click listeners exist on return.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun tap(list: RecyclerView, position: Int) {
        // RecyclerView lays out through the looper, so the holder for the position is awaited
        // before its item view is clicked.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The toast's text is read from the view with android.R.id.message inside the shadow's latest
     * toast.
     */
    private fun awaitToast(text: String) = waitUntil {
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == text
    }

    private fun bitmap(view: ImageView) = (view.drawable as BitmapDrawable).bitmap

    /** The image's pixels (JPEG, so near): left half, right half, and the top-left corner if given. */
    private fun assertShows(view: ImageView, left: Int, right: Int, corner: Int? = null) {
        val bmp = bitmap(view)
        // Points are in the photo's 64-pixel coordinates: (8,32) lies inside the left half,
        // (56,32) inside the right half, and (1,1) is the top-left corner when one is given.
        val points = listOf(8 to 32 to left, 56 to 32 to right) + listOfNotNull(corner?.let { 1 to 1 to it })
        for ((xy, want) in points) {
            // Coordinates are scaled to the actual bitmap, so a 128-wide result samples x 16 and
            // 112.
            val got = bmp.getPixel(xy.first * bmp.width / 64, xy.second * bmp.height / 64)
            // Shifts of 16, 8 and 0 pick red, green and blue; each must be within 12 of the wanted
            // value, and alpha is not compared.
            for (s in listOf(16, 8, 0)) {
                assertTrue("$xy: ${Integer.toHexString(got)} for ${Integer.toHexString(want)}", abs((got shr s and 255) - (want shr s and 255)) <= 12)
            }
        }
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Taps a home tool, picks the photo in the gallery and runs the wait screen: the screen it opens. */
    private fun runTool(main: Activity, button: Int): Intent {
        // The guard is reset first because a tap within 600 ms of an earlier one would not open
        // the gallery.
        openGalleryAnew()
        main.findViewById<View>(button).performClick()
        // The tap must start the picture selector; its result listener is then called directly
        // with the photo's path in place of working the gallery UI.
        assertTrue(nextStarted().component!!.className.endsWith("PictureSelectorSupporterActivity"))
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo }))
        // Building the wait screen sends the photo on, and the intent it starts next is returned
        // for the caller to open.
        open(nextStarted(), PhotoGeneratingActivity::class.java)
        return nextStarted()
    }

    @Test
    fun repairAndDehazeShowTheServiceImageSaveToTheAlbumAndGoBackHome() {
        val main = home()
        // Each triple holds a tool button and the greys expected for the left and right halves of
        // its result: repair turns 100 and 160 into 0 and 255, and the sharpening tool turns them
        // into 52 and 130.
        for ((button, left, right) in listOf(Triple(R.id.btn_repair, 0, 255), Triple(R.id.btn_sharpening, 52, 130))) {
            val result = open(runTool(main, button), SimpleResultActivity::class.java)
            assertShows(result.findViewById(R.id.iv_result), grey(left), grey(right))
            assertEquals(View.GONE, result.findViewById<View>(R.id.ll_bottom).visibility)
            if (button == R.id.btn_repair) {
                result.findViewById<View>(R.id.btn_save).performClick()
                awaitToast("保存成功")
                // Exactly one album entry must exist and decode at the photo's 64-pixel width, so
                // the save kept the full size.
                assertEquals(64, BitmapFactory.decodeFile(album.files.single().path).width)
            }
            // Back returns to MainActivity, and the loop runs the next tool from the same home
            // activity.
            result.onBackPressed()
            assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        }
    }

    @Test
    fun oilPaintingShowsTheStyleThenAnotherFromTheStripThenTheFirstFromTheCache() {
        // The first style applied is cartoon, so both halves carry the cartoon tint.
        val painting = open(runTool(home(), R.id.btn_oil_painting), PaintingResultActivity::class.java)
        val image = painting.findViewById<ImageView>(R.id.iv_filter_content)
        assertShows(image, styled(100, "cartoon"), styled(160, "cartoon"))
        val strip = painting.findViewById<RecyclerView>(R.id.rv_template)
        // Tapping the strip's third entry starts the wait screen for a result, not as a plain
        // start.
        tap(strip, 2)
        val request = shadowOf(painting).nextStartedActivityForResult
        assertEquals(274, request.requestCode)
        // Clearing the started list keeps the later peek from seeing this wait screen's intent.
        shadowOf(app).clearNextStartedActivities()
        val generating = open(request.intent, PhotoGeneratingActivity::class.java)
        waitUntil { generating.isFinishing }
        // The wait screen's result code and intent are handed back to the painting screen by hand,
        // as its onActivityResult would receive them.
        shadowOf(painting).receiveResult(request.intent, shadowOf(generating).resultCode, shadowOf(generating).resultIntent)
        assertShows(image, styled(100, "pencil"), styled(160, "pencil"))
        // Going back to entry 1 must show cartoon again without starting another wait screen,
        // which the null peek below confirms.
        tap(strip, 1)
        assertShows(image, styled(100, "cartoon"), styled(160, "cartoon"))
        assertNull(shadowOf(app).peekNextStartedActivity())
        painting.findViewById<View>(R.id.tv_save).performClick()
        awaitToast("保存成功")
    }

    @Test
    fun replaceBackgroundFromTheBannerPutsThePersonOnTheTemplate() {
        val banner = home().findViewById<Banner<*, *>>(R.id.banner)
        // The banner's pages are a RecyclerView inside its ViewPager2, and position 1 is the page
        // tapped.
        tap(banner.viewPager2.getChildAt(0) as RecyclerView, 1)
        val list = open(nextStarted(), TemplateListActivity::class.java)
        // Idling the main looper lets the ad callback run; afterwards no second start of the list
        // may be waiting.
        shadowOf(Looper.getMainLooper()).idle()
        // The list opens once, from the ad callback.
        assertNull(shadowOf(app).peekNextStartedActivity())
        tap(list.findViewById(R.id.rv_template), 1)
        val details = open(nextStarted(), TemplateDetailsActivity::class.java)
        details.findViewById<View>(R.id.btn_use_template).performClick()
        val camera = nextStarted()
        assertEquals(RealCameraActivity::class.java.name, camera.component!!.className)
        // The camera receives the current template's URL, and the template picked at list position
        // 1 is forest.
        assertEquals(AdTracker.getCurrentTemple().httpUrl, camera.getStringExtra("templateUrl"))
        assertEquals("forest", AdTracker.getCurrentTemple().name)
        // The camera hands its photo on as it does in mode 3.
        PhotoGeneratingActivity.start(photo, 3)
        open(nextStarted(), PhotoGeneratingActivity::class.java)
        val result = open(nextStarted(), SimpleResultActivity::class.java)
        val image = result.findViewById<ImageView>(R.id.iv_result)
        // The person keeps the photo's greys while the corner shows the forest template's colour
        // from colourOf.
        assertShows(image, grey(100), grey(160), colourOf("forest"))
        result.findViewById<View>(R.id.btn_preview).performClick()
        val big = open(nextStarted(), BigImageActivity::class.java)
        // assertSame shows the preview displays the very Bitmap object of the result, not an equal
        // one.
        assertSame(bitmap(image), bitmap(big.findViewById(R.id.iv_big_image)))
        result.onBackPressed()
        assertEquals(TemplateListActivity::class.java.name, nextStarted().component!!.className)
        // The result screen's own template strip, tapped at 2, opens template details and finishes
        // the result screen.
        tap(result.findViewById(R.id.rv_temple), 2)
        assertEquals(TemplateDetailsActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(result.isFinishing)
    }

    @Test
    fun aFailedAnswerToastsAndClosesTheWaitScreen() {
        val bad = File(app.filesDir, "bad.png").apply { writeText("no image") }.path
        // The same template URL with the /templates/ segment removed, used for the
        // replace-background case that has a good photo.
        val noTemplate = TempleModel(0, "none", httpUrl = AdTracker.getCurrentTemple().httpUrl.replace("/templates/", "/"))
        // Three failing cases: an unreadable file for repair, an unreadable file for replace
        // background, and a valid photo with the altered template.
        for ((code, file) in listOf(AdCode.REPAIR_CODE to bad, AdCode.REPLACE_BG_CODE to bad, AdCode.REPLACE_BG_CODE to photo)) {
            // AdTracker.code selects which tool the wait screen runs.
            AdTracker.code = code.code
            if (file == photo) AdTracker.setCurrentTemple(noTemplate)
            // Resetting makes each wait see only this case's toast.
            ShadowToast.reset()
            val intent = Intent(app, PhotoGeneratingActivity::class.java).putExtra("filePath", file)
            val generating = Robolectric.buildActivity(PhotoGeneratingActivity::class.java, intent).setup().get()
            awaitToast("生成失败")
            waitUntil { generating.isFinishing }
        }
        // None of the failing cases starts a result screen.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
