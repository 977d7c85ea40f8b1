package app.common

import com.blankj.utilcode.util.ToastUtils

/**
 * Short toasts; safe from any thread.
 */
object ToastUtil {

    fun show(msg: String) {
        ToastUtils.showShort(msg)
    }
}
