package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.common.DeviceInfo
import app.common.PrefsStore
import com.garvetra.weiguang.main.activity.MainActivity
import com.garvetra.weiguang.main.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.StandIn
import viewmodel.MainViewModel
import java.io.File

/** The start: also the README's start command, which prints the first screen and writes its picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherShowsHomeAndRegistersTheDevice() {
        val server = StandIn.use()
        lateinit var activity: MainActivity
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.userInfoLiveData.value == null || viewModel.configLiveData.value == null) {
            assertTrue("no answer from the backend", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val deviceId = DeviceInfo.instance.getDeviceId()
        assertEquals(deviceId, PrefsStore.getInstance().getString("oaIdOrImei"))
        assertEquals(deviceId, viewModel.userInfoLiveData.value!!.data!!.deviceId)
        assertEquals(200, viewModel.configLiveData.value!!.code)

        val home = activity.supportFragmentManager.fragments.single() as HomeFragment
        assertEquals(3, home.getBannerAdapter().realCount)
        val shown = mutableListOf<String>()
        collectTexts(activity.window.decorView, shown)
        assertTrue(shown.containsAll(listOf("照片修复", "油画照片", "照片去雾", "首页", "我的")))
        println("First screen (${home.javaClass.simpleName}): banner of ${home.getBannerAdapter().realCount} images; " + shown.joinToString(" | "))

        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/start-screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the first screen: ${file.absolutePath} (stand-in server on port ${server.port()})")
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
