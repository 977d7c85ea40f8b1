package testsupport

import android.provider.Settings
import com.garvetra.common.CommonApplication

/** The app as on a device: Robolectric's settings have no Android id until one is given. */
class TestApp : CommonApplication() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        super.onCreate()
    }
}
