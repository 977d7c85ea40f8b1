package util

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

/**
 * Asks for the storage permission; [onGranted] runs once it is granted.
 */
object PermissionHelper {

    fun request(activity: FragmentActivity, onGranted: () -> Unit) {
        PermissionX.init(activity)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    onGranted()
                }
            }
    }
}
