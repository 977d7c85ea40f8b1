/*
 * Shows the recommendation switch and keeps it in step with the stored flag. It opens on the value
 * under KEY_RECOMMEND, which is true while nothing is stored, and each toggle is written at once,
 * so leaving the screen needs no save.
 */
package com.garvetra.weiguang.main.activity

import android.widget.Switch
import app.common.PrefsStore
import com.blankj.utilcode.util.ActivityUtils
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.common.ui.base.TopTitleBar
import com.garvetra.weiguang.R

/**
 * The personalised-recommendation switch, kept in PrefsStore (on by default).
 */
class IndividuationActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_individuation)
        findViewById<TopTitleBar>(R.id.title_bar).setTitle(getString(R.string.mine_individuation))
        val store = PrefsStore.getInstance()
        findViewById<Switch>(R.id.sw_recommend).apply {
            isChecked = store.getBooleanOrDefault(KEY_RECOMMEND, true)
            // Attached after isChecked is set, so loading the stored value does not write it back.
            setOnCheckedChangeListener { _, checked -> store.putBoolean(KEY_RECOMMEND, checked) }
        }
    }

    companion object {
        const val KEY_RECOMMEND = "personal_recommend"

        fun start() {
            ActivityUtils.startActivity(IndividuationActivity::class.java)
        }
    }
}
