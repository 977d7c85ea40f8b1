package ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.garvetra.common.ui.base.BaseActivity

/**
 * Fragment shown from its layout; initView and initListener run once the view exists. The loading
 * dialog is the host activity's.
 */
abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    abstract fun initView()

    abstract fun initListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }
}
