package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvetra.app_real.R
import com.permissionx.guolindev.dialog.RationaleDialogFragment

/**
 * PermissionX shows this after a denial: its positive button asks again for [deniedList], its
 * negative button gives up. PermissionX sets both buttons' click listeners.
 */
class PermissionReasonDialog(private val message: String, private val deniedList: List<String>) : RationaleDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_permission, container, false).also {
            it.findViewById<TextView>(R.id.tv_permission_message).text = message
        }

    override fun getPositiveButton(): View = requireView().findViewById(R.id.tv_permission_confirm)

    override fun getNegativeButton(): View = requireView().findViewById(R.id.tv_permission_cancel)

    override fun getPermissionsToRequest(): List<String> = deniedList
}
