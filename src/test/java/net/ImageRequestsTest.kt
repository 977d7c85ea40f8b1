/*
 * Runs the image tools through their view models against the local server and checks the pictures
 * that come back. Each test builds a one-colour 60x80 JPEG or a junk file, starts the request, and
 * waits with settle(). It then decodes the base64 image from the live data. Success cases check
 * size and pixels; failure cases check which message, if any, is posted and that no result is.
 */
package net

import android.graphics.BitmapFactory
import android.graphics.Color
import com.garvetra.app_real.model.RealPhotoFilterModel
import fenvomex.PhotoGeneratingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testsupport.StandIn
import timeage.AgeInfo
import viewmodel.DesignHairViewModel
import viewmodel.TimeAgeViewModel
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageRequestsTest {

    private lateinit var base: String

    @Before
    fun setUp() {
        // port() of the server set up by StandIn.use() gives the base URL for the template
        // addresses below.
        base = "http://localhost:${StandIn.use().port()}"
    }

    @Test
    fun repairStyleAndDehazeDeliverTheChangedImage() {
        val grey = photo(Color.rgb(100, 100, 100))
        val vm = PhotoGeneratingViewModel()
        vm.getXiuFuData(grey)
        vm.getYouHuaData(grey, "cartoon")
        vm.getQuWuData(grey)
        vm.settle()
        val images = listOf(vm.xiuFuLiveData, vm.youHuaLiveData, vm.quWuLiveData).map { decode(it.value!!.image) }
        // All three answers keep the photo's 60x80 size, so pixel (30, 40) below is its centre.
        images.forEach { assertEquals(60 to 80, it.width to it.height) }
        // Each operation changes the grey photo its own way.
        assertEquals(3, images.map { it.getPixel(30, 40) }.toSet().size)
        assertNull(vm.messageLiveData.value)
    }

    @Test
    fun badImagesFailOrPostNothing() {
        // A junk file reaches the service and is refused, giving the failure message; a missing
        // file fails on reading in PhotoApi.post, which returns null, and then no message is
        // posted at all.
        for ((path, message) in listOf(junk() to "生成失败", "/no/such.jpg" to null)) {
            val vm = PhotoGeneratingViewModel()
            vm.getXiuFuData(path)
            vm.settle()
            assertEquals(message, vm.messageLiveData.value)
            assertNull(vm.xiuFuLiveData.value)
        }
    }

    @Test
    fun changeBgPutsTheCutOutOverTheTemplate() {
        val vm = PhotoGeneratingViewModel()
        vm.getChangeBgData(photo(Color.RED), "$base/templates/beach.png")
        vm.settle()
        val bmp = vm.bitmapLiveData.value!!
        val template = URL("$base/templates/beach.png").openStream().use { BitmapFactory.decodeStream(it) }
        // The result takes the cut-out's 60x80 size with the template scaled under it; the corner
        // shows the template where the cut-out is transparent, and the centre keeps the red person
        // within 8 to allow for JPEG loss.
        assertEquals(60 to 80, bmp.width to bmp.height)
        assertEquals(template.getPixel(0, 0), bmp.getPixel(0, 0))
        assertEquals(255f, Color.red(bmp.getPixel(30, 40)).toFloat(), 8f)
        assertEquals(0f, Color.green(bmp.getPixel(30, 40)).toFloat(), 8f)
    }

    @Test
    fun changeBgFailsWithoutForegroundOrTemplate() {
        // Junk yields no foreground, and a URL with no image behind it yields no template;
        // ChangeBgRenderer returns null either way.
        for ((path, url) in listOf(junk() to "$base/templates/beach.png", photo(Color.RED) to "$base/none.png")) {
            val vm = PhotoGeneratingViewModel()
            vm.getChangeBgData(path, url)
            vm.settle()
            assertEquals("生成失败", vm.messageLiveData.value)
        }
    }

    @Test
    fun faceMergeDeliversTheResultOrTheServiceError() {
        val vm = DesignHairViewModel()
        vm.loadFilterData(photo(Color.RED), RealPhotoFilterModel("hair", "$base/templates/hair1.png"))
        vm.settle()
        assertEquals(0, vm.faceLiveData.value!!.error_code)
        assertEquals(60, decode(vm.faceLiveData.value!!.result!!.image).width)
        val bad = DesignHairViewModel()
        bad.loadFilterData(junk(), RealPhotoFilterModel("hair", "$base/templates/hair1.png"))
        bad.settle()
        // The service's error text reaches errorLiveData and the face result stays unset.
        assertEquals("image format error", bad.errorLiveData.value)
        assertNull(bad.faceLiveData.value)
    }

    @Test
    fun timeAgeDeliversTheResultOrTheServiceError() {
        val vm = TimeAgeViewModel()
        vm.loadFilterData(photo(Color.RED), RealPhotoFilterModel("old", ageInfo = AgeInfo(70)))
        vm.settle()
        val old = decode(vm.timeAgeLiveData.value!!.image).getPixel(30, 40)
        assertEquals(Color.red(old) - 40f, Color.blue(old).toFloat(), 8f) // sepia
        // As with repair, a missing file gives null before any answer, so no error text is posted.
        for ((path, error) in listOf(junk() to "image format error", "/no/such.jpg" to null)) {
            val bad = TimeAgeViewModel()
            bad.loadFilterData(path, RealPhotoFilterModel("old", ageInfo = AgeInfo(70)))
            bad.settle()
            assertEquals(error, bad.errorLiveData.value)
            assertNull(bad.timeAgeLiveData.value)
        }
    }
}
