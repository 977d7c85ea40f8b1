/*
 * Reuses the shared text-page layout. The intent's type picks the title and body resources
 * together.
 */
package com.garvetra.common.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.garvetra.common.R
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.common.ui.base.TopTitleBar

/**
 * Shows the privacy policy (type 1) or the user agreement (type 0).
 */
class PrivacyActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_text_page)
        // Only 1 means privacy. A missing extra reads as 0, and any other value, such as 2, shows
        // the user agreement.
        val privacy = intent.getIntExtra(KEY_TYPE, 0) == 1
        findViewById<TopTitleBar>(R.id.title_bar)
            .setTitle(getString(if (privacy) R.string.mine_privacy_policy else R.string.mine_user_agreement))
        findViewById<TextView>(R.id.tv_content)
            .setText(if (privacy) R.string.privacy_policy_content else R.string.user_agreement_content)
    }

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * The given activity is both the intent's context and the starter.
         */
        fun start(type: Int, activity: Activity) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java).putExtra(KEY_TYPE, type))
        }
    }
}
