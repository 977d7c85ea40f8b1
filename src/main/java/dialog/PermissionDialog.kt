package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garvetra.app_real.R

/**
 * Tells why permissions are needed before they are asked for. It can't be dismissed by back or by
 * a tap outside: one of its two buttons closes it and calls back.
 */
class PermissionDialog(private val message: String, private val callback: Callback) : DialogFragment() {

    init {
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_permission, container, false).also { view ->
            view.findViewById<TextView>(R.id.tv_permission_message).text = message
            view.findViewById<View>(R.id.tv_permission_confirm).setOnClickListener {
                dismiss()
                callback.onConfirm()
            }
            view.findViewById<View>(R.id.tv_permission_cancel).setOnClickListener {
                dismiss()
                callback.cancel()
            }
        }

    interface Callback {
        fun onConfirm()

        fun cancel()
    }
}
