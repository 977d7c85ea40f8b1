package com.garvetra.common.ui.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity

/**
 * Runs the screen's hooks in order from onCreate: initFromIntent before beforeLoad, which reads
 * what it set.
 */
abstract class BaseActivity : FragmentActivity() {

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreInit()
        onInit()
        initFromIntent()
        beforeLoad()
        initView()
        initData()
        trackPage()
    }

    open fun onPreInit() {}

    open fun onInit() {}

    open fun initFromIntent() {}

    open fun beforeLoad() {}

    open fun initView() {}

    open fun initData() {}

    open fun trackPage() {}

    fun showLoading() {
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
        loadingDialog = dialog
        if (!isFinishing) dialog.show()
    }

    /** Safe from any thread: the dialog posts its dismissal to the main thread. */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
