/*
 * Switches one container between a home and a mine fragment, and starts the user and config
 * requests. The two tab views are kept in a list whose positions are the tab numbers showTab
 * takes. initData subscribes loggers to the view model's two live data, then asks for the user of
 * this device id and for the config of the app's channel.
 */
package com.garvetra.weiguang.main.activity

import android.content.Intent
import android.widget.TextView
import androidx.activity.viewModels
import app.common.AppConfig
import app.common.DeviceInfo
import app.common.Logger
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.garvetra.common.model.ConfigModelReq
import com.garvetra.common.model.CreateUserReq
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.weiguang.R
import com.garvetra.weiguang.main.fragment.HomeFragment
import com.garvetra.weiguang.main.fragment.MineFragment
import viewmodel.MainViewModel

/**
 * The launcher: the home and mine tabs, and the user and config calls at start.
 */
class MainActivity : BaseActivity() {

    private val viewModel: MainViewModel by viewModels()

    private lateinit var tabs: List<TextView>

    override fun initView() {
        setContentView(R.layout.activity_main)
        tabs = listOf(findViewById(R.id.tab_home), findViewById(R.id.tab_mine))
        // Position 0 is home; showTab treats any other index as mine.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        showTab(0)
    }

    override fun initData() {
        viewModel.userInfoLiveData.observe(this) { Logger.instance.logInfo("user: $it") }
        viewModel.configLiveData.observe(this) { Logger.instance.logInfo("config: $it") }
        viewModel.createUserOrQuery(CreateUserReq(DeviceInfo.instance.getDeviceId()))
        viewModel.getConfigInfo(ConfigModelReq(AppConfig.instance.getConfig().getChannel()))
    }

    private fun showTab(index: Int) {
        // commitNow swaps the fragment synchronously, and a tap on the tab already shown still
        // builds a new fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, if (index == 0) HomeFragment() else MineFragment())
            .commitNow()
        // The tab at index gets the selected colour and every other tab gets the normal one.
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(getColor(if (i == index) R.color.color_FF212121 else R.color.tab_normal))
        }
    }

    companion object Launcher {
        /** Brings the existing home screen to the front, closing the screens above it. */
        fun backToHome() {
            val intent = Intent(Utils.getApp(), MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityUtils.startActivity(intent)
        }
    }
}
