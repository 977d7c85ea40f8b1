/*
 * In initView, sets the shared text-page layout, titles it, and fills the content from
 * about_content formatted with the app name and AppUtils' version name.
 */
package com.garvetra.common.activity

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.garvetra.common.R
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.common.ui.base.TopTitleBar

/**
 * Shows the app's name and version.
 */
class AboutActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_text_page)
        findViewById<TopTitleBar>(R.id.title_bar).setTitle(getString(R.string.mine_about))
        findViewById<TextView>(R.id.tv_content).text =
            getString(R.string.about_content, getString(R.string.app_name), AppUtils.getAppVersionName())
    }

    companion object {
        /**
         * Started by class through ActivityUtils, with no extras; the page reads none.
         */
        fun start() {
            ActivityUtils.startActivity(AboutActivity::class.java)
        }
    }
}
