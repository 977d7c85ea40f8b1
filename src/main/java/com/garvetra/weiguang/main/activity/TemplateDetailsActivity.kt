/*
 * Shows the template AdTracker holds, with its name as the title and its image loaded from its
 * URL. When the use button is tapped, it passes that URL with mode 3 to the camera.
 */
package com.garvetra.weiguang.main.activity

import android.view.View
import android.widget.ImageView
import coil.load
import com.blankj.utilcode.util.ActivityUtils
import com.garvetra.app_real.activity.RealCameraActivity
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.common.ui.base.TopTitleBar
import com.garvetra.weiguang.R
import store.AdTracker

/**
 * The chosen replace-background template; its button goes on to the photo through the camera.
 */
class TemplateDetailsActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_template_details)
        // While nothing has been chosen, AdTracker gives the category's first template, so the
        // screen also opens without a list tap.
        val template = AdTracker.getCurrentTemple()
        findViewById<TopTitleBar>(R.id.top_title_bar).setTitle(template.name)
        findViewById<ImageView>(R.id.iv_template).load(template.httpUrl)
        findViewById<View>(R.id.btn_use_template).setOnClickListener {
            RealCameraActivity.start(3, template.httpUrl)
        }
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(TemplateDetailsActivity::class.java)
        }
    }
}
