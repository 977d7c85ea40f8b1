/*
 * Subclasses give the title resource, page event, view model and filters(). BaseActivity's
 * onCreate calls initFromIntent, then initView, initData and trackPage, so filePath is set before
 * initView decodes it. A filter tap hands filePath and the tapped model to the view model. Its
 * three LiveData streams come back to the observers set in initData.
 */
package com.garvetra.app_real.activity

import analytics.EventLogger
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import app.common.ImageLoader
import app.common.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.garvetra.app_real.R
import com.garvetra.app_real.databinding.ActivityPhotoFilterBinding
import com.garvetra.app_real.model.RealPhotoFilterModel
import com.garvetra.common.ui.base.BaseActivity
import viewmodel.PhotoFilterBaseViewModel

/**
 * A camera mode's screen: the photo from the intent's "filePath" and a row of the mode's filters.
 * A tap runs the filter on the photo, and its result image takes the photo's place; an error
 * answer is toasted.
 */
abstract class BasePhotoFilterActivity(private val titleRes: Int, private val pageEvent: String) : BaseActivity() {

    /**
     * The first access inflates the layout and sets it as content; initView makes that first
     * access.
     */
    private val binding by lazy { ActivityPhotoFilterBinding.inflate(layoutInflater).also { setContentView(it.root) } }
    protected abstract val viewModel: PhotoFilterBaseViewModel
    private var filePath = ""

    protected abstract fun filters(): List<RealPhotoFilterModel>

    /**
     * Filters named by string resource, each with the image service's template of the given name.
     */
    protected fun templates(vararg items: Pair<Int, String>): List<RealPhotoFilterModel> = items.map {
        RealPhotoFilterModel(getString(it.first), AppConfig.instance.config.imageServiceUrl + "/templates/" + it.second + ".png")
    }

    override fun initFromIntent() {
        // A missing extra becomes the empty path.
        filePath = intent.getStringExtra("filePath").orEmpty()
    }

    override fun initView() {
        binding.titleBar.setTitle(getString(titleRes))
        binding.ivPhoto.setImageBitmap(ImageLoader.loadBitmap(filePath))
        binding.rvFilter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The tapped model goes through adapter.items[position], so filters keep the order
        // filters() returned.
        binding.rvFilter.adapter = FilterAdapter(filters()).setOnItemClickListener { adapter, _, position ->
            viewModel.loadFilterData(filePath, adapter.items[position])
        }
    }

    override fun initData() {
        // A face answer carries its image in result.image, and a time-age answer carries it in
        // image.
        viewModel.faceLiveData.observe(this) { showResult(it.result?.image) }
        viewModel.timeAgeLiveData.observe(this) { showResult(it.image) }
        viewModel.errorLiveData.observe(this) { ToastUtil.show(it) }
    }

    override fun trackPage() {
        EventLogger.logPage(pageEvent)
    }

    private fun showResult(image: String?) {
        // The image may be a file path or base64 data, as ImageLoader allows. A null or
        // undecodable image leaves the current photo in place.
        image?.let { ImageLoader.loadBitmap(it) }?.let { binding.ivPhoto.setImageBitmap(it) }
    }

    private class FilterAdapter(list: List<RealPhotoFilterModel>) : BaseQuickAdapter<RealPhotoFilterModel, QuickViewHolder>(list) {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_photo_filter, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RealPhotoFilterModel?) {
            // Only the name is bound; the template URL or age is used only when the filter is
            // tapped.
            holder.setText(R.id.tv_filter_name, item?.name)
        }
    }
}
