/*
 * Shows one bitmap full screen under the preview title. start parks the bitmap in a companion
 * field before launching, and initView reads it from there, so a screen opened any other way shows
 * whatever was passed last, or nothing.
 */
package com.garvetra.weiguang.main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.common.ui.base.TopTitleBar
import com.garvetra.weiguang.R

/**
 * A result image full screen.
 */
class BigImageActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_big_image)
        findViewById<TopTitleBar>(R.id.top_title_bar).setTitle(getString(R.string.home_preview))
        findViewById<ImageView>(R.id.iv_big_image).setImageBitmap(bitmap)
    }

    companion object {
        /** The image shown; too big for an intent extra. */
        private var bitmap: Bitmap? = null

        fun start(activity: Activity, bitmap: Bitmap) {
            this.bitmap = bitmap
            activity.startActivity(Intent(activity, BigImageActivity::class.java))
        }
    }
}
