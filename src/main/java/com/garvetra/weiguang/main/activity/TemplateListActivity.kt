/*
 * Lists the replace-background templates of AdTracker's category in a two-column grid. A tap
 * stores the tapped template in AdTracker before opening the details screen, which reads it back
 * from there rather than from an intent extra.
 */
package com.garvetra.weiguang.main.activity

import adapter.TempleAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.common.ui.base.TopTitleBar
import com.garvetra.weiguang.R
import com.garvetra.weiguang.main.model.TempleModel
import data.TempleSource
import store.AdTracker

/**
 * The replace-background templates; a tap opens the template's details.
 */
class TemplateListActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_template_list)
        findViewById<TopTitleBar>(R.id.top_title_bar).setTitle(getString(R.string.home_template_list_title))
        // Type 2 selects the background templates, each carrying its image URL; AdTracker's
        // category id is 0.
        val adapter = TempleAdapter(TempleSource.getTemples(2, AdTracker.getCategoryId()))
        adapter.setOnItemClickListener { templeAdapter, _, position ->
            AdTracker.setCurrentTemple(templeAdapter.getItem(position) as TempleModel)
            TemplateDetailsActivity.start()
        }
        val rvTemplate = findViewById<RecyclerView>(R.id.rv_template)
        // Rows of two, filled left to right.
        rvTemplate.layoutManager = GridLayoutManager(this, 2)
        rvTemplate.adapter = adapter
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(TemplateListActivity::class.java)
        }
    }
}
