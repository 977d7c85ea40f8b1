/*
 * Shows a stylized result image above a horizontal strip of templates, and lets the user switch
 * styles and save the image on screen. initView reads the original path from the launch intent and
 * the edited path from AdTracker. restoreSelection then stores the edited result under the shown
 * template's index and the original under index 0. Tapping a template either reuses a stored path
 * or starts PhotoGeneratingActivity, whose result returns through onActivityResult into
 * applyEditedImage. lastInfo, currentIndex and arrayData must stay in step, since the save button
 * and the click handler both read them.
 */
package com.garvetra.weiguang.main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.garvetra.weiguang.main.base.ApiCacheActivity
import com.garvetra.weiguang.main.model.TempleModel
import analytics.EventLogger
import coil.load
import java.io.File
import app.common.ImageLoader
import app.common.ImageSaver
import app.common.ToastUtil
import databinding.ActivityPaintingResultBinding
import adapter.TempleAdapter
import data.TempleSource
import store.AdTracker

class PaintingResultActivity : ApiCacheActivity() {

    // Inflates the layout through the binding's static inflate method and makes it the content view
    private val binding by lazy {
        ActivityPaintingResultBinding.inflate(layoutInflater).apply { setContentView(root) }
    }

    /**
     * launch starts the activity from the application context with the path under the "filePath"
     * extra, which initView reads back.
     */
    companion object Launcher {

        fun launch(filePath: String) {
            val intent = Intent(Utils.getApp(), PaintingResultActivity::class.java).apply {
                putExtra("filePath", filePath)
            }
            ActivityUtils.startActivity(intent)
        }
    }

    private var originalPath = ""

    private var editedPath: String? = ""
    /**
     * Index 0 holds the original photo, so a currentIndex of 0 means there is nothing edited to
     * save.
     */
    private var currentIndex = 0
    private lateinit var adapter: TempleAdapter
    private lateinit var arrayData: ArrayList<TempleModel>
    private lateinit var lastInfo: TempleModel
    private lateinit var newInfo: TempleModel

    override fun trackPage() {
        EventLogger.logPage("油画照片结果页")
    }

    override fun initView() {
        originalPath = intent.getStringExtra("filePath") ?: ""
        editedPath = AdTracker.resultPath()

        binding.topTitleBar.setBackModel(0)
        binding.topTitleBar.setStatusBarHeight(true)
        binding.topTitleBar.setSaveVisibility(true)
        binding.topTitleBar.setOnBackClick(this) {
            MainActivity.Launcher.backToHome()
            true
        }
        initAdapter()
        setupTitleBar()
        editedPath?.let { loadImage(it) }
    }

    private fun setupTitleBar() {
        binding.topTitleBar.setSave {
            if (currentIndex == 0) {
                ToastUtil.show("原图暂无修改")
                return@setSave
            }
            showLoading()
            // The cast expects the view to hold a BitmapDrawable, as set by setImageBitmap or the
            // Coil load.
            val bitmap = (binding.ivFilterContent.drawable as BitmapDrawable).bitmap

            ImageSaver.instance.saveBitmapAsync(
                bitmap,
                { path: String ->
                    dismissLoading()
                    // Both callbacks post their toast through runOnUiThread, so they may be
                    // invoked off the main thread.
                    runOnUiThread { ToastUtil.show(path) }
                },
                { message: String ->
                    dismissLoading()
                    runOnUiThread { ToastUtil.show(message) }
                }
            )
        }
    }

    private fun initAdapter() {
        arrayData = TempleSource.getTemples(1, AdTracker.currentStyle())
        adapter = TempleAdapter(arrayData)
        binding.rvTemplate.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvTemplate.adapter = adapter
        restoreSelection()
        adapter.setOnItemClickListener { tempAdapter, view, i ->
            newInfo = tempAdapter.getItem(i) as TempleModel
            // Tapping the template that is already selected does nothing.
            if (lastInfo.index == newInfo.index) {
                return@setOnItemClickListener
            }

            val cachedPath = getResultImage(newInfo.index)
            if (cachedPath.isNullOrEmpty()) {
                // When no path is stored for this index, generation starts with request code 274,
                // the same code onActivityResult checks.
                PhotoGeneratingActivity.Launcher.startForResult(this, originalPath, newInfo.name, true, 274)
            } else {
                applyEditedImage(cachedPath)
            }
        }
    }

    private fun applyEditedImage(path: String) {
        // A path containing "/storage" is loaded through Coil from a File, and any other path is
        // decoded through ImageLoader.
        if (path.indexOf("/storage") > -1) {
            binding.ivFilterContent.load(File(path))
        } else {
            loadImage(path)
        }

        putResultImage(newInfo.index, path)

        // Each model is removed and reinserted at its own index, so its index field must equal its
        // position in arrayData. For example, switching from 2 to 5 clears show at position 2 and
        // sets it at position 5.
        lastInfo.show = false
        arrayData.removeAt(lastInfo.index)
        arrayData.add(lastInfo.index, lastInfo)

        newInfo.show = true
        arrayData.removeAt(newInfo.index)
        arrayData.add(newInfo.index, newInfo)
        lastInfo = newInfo
        currentIndex = newInfo.index

        adapter.submitList(arrayData)
        adapter.notifyDataSetChanged()
    }

    private fun restoreSelection() {
        val array = ArrayList<TempleModel>()
        arrayData.forEach {
            if (it.show) {
                array.add(it)
            }
        }
        // Expects at least one item with show set, and the first such item becomes the selection.
        val r = array[0]
        editedPath?.let { putResultImage(r.index, it) }
        // Index 0 always maps to the original photo, so tapping the first template restores it
        // from the stored paths.
        putResultImage(0, originalPath)
        lastInfo = r
        currentIndex = r.index
    }

    private fun loadImage(path: String) {
        val display = ImageLoader.loadBitmap(path)
        binding.ivFilterContent.setImageBitmap(display)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 274) {
            if (data != null) {
                originalPath = data.getStringExtra("filePath") ?: ""
                editedPath = AdTracker.resultPath()
                // originalPath is first replaced from the returned intent, then AdTracker's
                // current result path is applied.
                applyEditedImage(editedPath!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back returns to the home screen instead of finishing, the same as the title bar's back
     * action.
     */
    override fun onBackPressed() {
        MainActivity.Launcher.backToHome()
    }
}
