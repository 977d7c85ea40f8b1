/*
 * Shows the processed image stored in AdTracker and shapes the screen around the mode stored
 * there. Only the background-replacement mode shows the horizontal template list, the bottom bar
 * and the preview button. The bitmap is loaded once in initView and shared by the save and preview
 * click handlers. Saving shows a loading state, and both save callbacks dismiss it and then post a
 * toast. Back from the title bar or the system key goes to the template list in background mode
 * and home otherwise.
 */
package com.garvetra.weiguang.main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.garvetra.common.ui.base.BaseActivity
import com.garvetra.weiguang.main.model.TempleModel
import analytics.EventLogger
import databinding.ActivitySimpleResultBinding
import adapter.TempleAdapter
import data.TempleSource
import model.AdCode
import store.AdTracker
import app.common.ImageLoader
import app.common.ImageSaver
import app.common.ToastUtil

class SimpleResultActivity : BaseActivity() {
    /**
     * The lazy delegate runs BindingInflater on first access, which also calls setContentView, so
     * the first touch of binding is what installs the layout.
     */
    private val binding: ActivitySimpleResultBinding by lazy(BindingInflater(this))
    /**
     * Holds a default only until initView reads the mode from AdTracker; a value matching none of
     * the three branches leaves every view's visibility as the layout sets it.
     */
    private var mode: Int = AdCode.REPLACE_BG_CODE.code

    private var imagePath: String? = ""

    override fun initView() {
        mode = AdTracker.getAdMode()
        imagePath = AdTracker.getImagePath()

        binding.topTitleBar.setStatusBarHeight(true)
        binding.topTitleBar.setTitle("结果页")
        // The title-bar back and onBackPressed both route through navigateBack, so the two back
        // paths always agree.
        binding.topTitleBar.setOnBackClick(this) {
            navigateBack()
            true
        }

        // 根据 mode 调整 UI
        when (mode) {
            AdCode.REPLACE_BG_CODE.code -> {
                binding.rvTemple.visibility = View.VISIBLE
                binding.llBottom.visibility = View.VISIBLE
                binding.btnPreview.visibility = View.VISIBLE
                setupTemples()

                EventLogger.logEventWithParam(
                    "替换背景照片结果页",
                    AdTracker.getCurrentTemple().name
                )
            }

            AdCode.REPAIR_CODE.code -> {
                binding.rvTemple.visibility = View.GONE
                binding.llBottom.visibility = View.GONE
                binding.btnPreview.visibility = View.GONE
                EventLogger.logEvent("照片修复照片结果页")
            }

            AdCode.SHARPENING_CODE.code -> {
                binding.rvTemple.visibility = View.GONE
                binding.llBottom.visibility = View.GONE
                binding.btnPreview.visibility = View.GONE
                EventLogger.logEventPageView("照片去雾结果页")
            }
        }

        // 显示图片
        val path = imagePath
        // When no path is stored, no image is shown and the save and preview buttons get no
        // listeners at all.
        if (path != null) {
            val bitmap = ImageLoader.loadBitmap(path)
            binding.ivResult.setImageBitmap(bitmap)

            // 保存图片
            binding.btnSave.setOnClickListener {
                // Both handlers capture the same nullable bitmap and do nothing when it failed to
                // load.
                if (bitmap != null) {
                    showLoading()
                    // The first callback receives the success message and the second the error
                    // message; each dismisses the loading state and toasts the string it is given.
                    ImageSaver.instance.saveBitmapAsync(
                        bitmap,
                        DismissAndToastCallback(this@SimpleResultActivity),
                        DismissAndToastErrorCallback(this@SimpleResultActivity)
                    )
                }
            }

            // 预览大图
            binding.btnPreview.setOnClickListener {
                if (bitmap != null) {
                    BigImageActivity.start(this@SimpleResultActivity, bitmap)
                }
            }
        }
    }

    override fun initData() {

    }

    private lateinit var templeExtraAdapter: TempleAdapter
    private fun setupTemples() {
        binding.rvTemple.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Tapping an item stores it as the current template, opens the details screen and finishes
        // this one, so this result screen is left after the tap.
        templeExtraAdapter = TempleAdapter(
            TempleSource.getTemples(2, AdTracker.getCategoryId())
        )
        binding.rvTemple.adapter = templeExtraAdapter
        templeExtraAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as TempleModel
            AdTracker.setCurrentTemple(item)
            TemplateDetailsActivity.start()
            finish()
        }
    }

    private fun navigateBack() {
        if (mode == AdCode.REPLACE_BG_CODE.code) {
            TemplateListActivity.start()
        } else {
            MainActivity.Launcher.backToHome()
        }
    }

    /**
     * super is not called, so the default back handling does not run here and navigation is left
     * entirely to navigateBack.
     */
    override fun onBackPressed() {
        navigateBack()
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(SimpleResultActivity::class.java)
        }
    }

    // =============================================== 辅助类 ===============================================
    // 延迟初始化 View Binding
    private class BindingInflater(private val activity: android.app.Activity) : () -> ActivitySimpleResultBinding {
        override fun invoke(): ActivitySimpleResultBinding {
            val binding = ActivitySimpleResultBinding.inflate(activity.layoutInflater)
            activity.setContentView(binding.root)
            return binding
        }
    }

    private class DismissAndToastCallback(private val activity: SimpleResultActivity) : (String) -> Unit {
        /**
         * dismissLoading runs on whatever thread the saver calls back on; only the toast is posted
         * to the UI thread.
         */
        override fun invoke(toast: String): Unit = with(activity) {
            dismissLoading()
            runOnUiThread {
                showToast(toast)
            }
        }

        private fun showToast(toast: String) {
            ToastUtil.show(toast)
        }
    }

    private class DismissAndToastErrorCallback(private val activity: SimpleResultActivity) : (String) -> Unit {
        /**
         * Same steps as the success callback, kept as a separate type for the error path.
         */
        override fun invoke(toast: String): Unit = with(activity) {
            dismissLoading()
            runOnUiThread {
                showToast(toast)
            }
        }

        private fun showToast(toast: String) {
            ToastUtil.show(toast)
        }
    }
}
