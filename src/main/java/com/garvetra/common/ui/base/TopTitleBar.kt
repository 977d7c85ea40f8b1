/*
 * Provides a reusable title bar view: each constructor inflates layout_top_bar into this
 * FrameLayout, looks up its child views, and makes the back icon finish the host Activity. Setters
 * let a screen replace the back handling, show a save action, set the title, or switch between the
 * light and dark colour schemes. The back and save click handlers make their view unclickable and
 * restore it 1000 ms later through postDelayed, so a second tap in that window is dropped.
 * setHeadBackgroundMode also sets the back icon, so a later setBackModel call is needed for a
 * different icon.
 */
package com.garvetra.common.ui.base

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.garvetra.common.R

class TopTitleBar : FrameLayout {

    /**
     * These are nullable because findViewById returns null when the layout lacks an id, and every
     * setter uses safe calls, so a missing view turns that setter into a no-op.
     */
    var llRoot: LinearLayout? = null
    var ivBack: ImageView? = null
    var tvTitle: TextView? = null
    var tvStatusBar: TextView? = null
    var tvSave: TextView? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_top_bar, this)
        llRoot = findViewById(R.id.ll_root)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvStatusBar = findViewById(R.id.status_bar)
        tvSave = findViewById(R.id.tv_save)
        // The default back action finishes the Activity that the host context is or wraps.
        // setOnBackClick replaces this listener.
        ivBack?.let { view ->
            view.setOnClickListener {
                // Ignore repeated taps for one second
                view.isClickable = false
                ActivityUtils.getActivityByContext(getContext())?.finish()
                view.postDelayed({ view.isClickable = true }, 1000L)
            }
        }
    }

    /**
     * This is the constructor used when the bar is declared in XML. Each constructor repeats the
     * same inflation and wiring because none of them delegates to another.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_top_bar, this)
        llRoot = findViewById(R.id.ll_root)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvStatusBar = findViewById(R.id.status_bar)
        tvSave = findViewById(R.id.tv_save)
        ivBack?.let { view ->
            view.setOnClickListener {
                // Ignore repeated taps for one second
                view.isClickable = false
                ActivityUtils.getActivityByContext(getContext())?.finish()
                view.postDelayed({ view.isClickable = true }, 1000L)
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_top_bar, this)
        llRoot = findViewById(R.id.ll_root)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvStatusBar = findViewById(R.id.status_bar)
        tvSave = findViewById(R.id.tv_save)
        ivBack?.let { view ->
            view.setOnClickListener {
                // Ignore repeated taps for one second
                view.isClickable = false
                ActivityUtils.getActivityByContext(getContext())?.finish()
                view.postDelayed({ view.isClickable = true }, 1000L)
            }
        }
    }

    /**
     * Finishes [activity] on back click unless [click] returns true.
     */
    fun setOnBackClick(activity: Activity, click: (() -> Boolean)?) {
        ivBack?.let { view ->
            view.setOnClickListener {
                view.isClickable = false
                // A null callback, or one that returns false, finishes the activity passed in;
                // returning true keeps the screen open. The view is made clickable again after one
                // second either way.
                if (click == null || !click()) {
                    activity.finish()
                }
                view.postDelayed({ view.isClickable = true }, 1000L)
            }
        }
    }

    fun setSave(text: String? = null, click: () -> Unit) {
        tvSave?.visibility = View.VISIBLE
        // An empty or null text keeps the label already in the layout, so setSave(click = f) only
        // shows the view and attaches f.
        if (!text.isNullOrEmpty()) {
            tvSave?.text = text
        }
        tvSave?.let { view ->
            view.setOnClickListener {
                view.isClickable = false
                click.invoke()
                view.postDelayed({ view.isClickable = true }, 1000L)
            }
        }
    }

    /**
     * 0 shows the black back icon, anything else the white one.
     */
    fun setBackModel(integer: Int?) {
        // A null value counts as 0 and shows the black icon.
        val model = integer ?: 0
        ivBack?.setImageResource(if (model == 0) R.mipmap.ic_common_black_back else R.mipmap.ic_whtie_back)
    }

    /**
     * Mode 3 (the default) is a white bar with dark title, anything else a dark bar with white title.
     */
    fun setHeadBackgroundMode(integer: Int? = null) {
        // For example, a null value or 3 gives a white bar, a FF212121 title and the black back
        // icon, while 1 gives a FF212121 bar, a white title and the white icon.
        val model = integer ?: 3
        llRoot?.setBackgroundColor(context.resources.getColor(if (model == 3) R.color.white else R.color.color_FF212121))
        tvTitle?.setTextColor(context.resources.getColor(if (model == 3) R.color.color_FF212121 else R.color.white))
        setBackModel(if (model == 3) 0 else 1)
    }

    fun setSaveVisibility(b: Boolean?) {
        // A null or false value hides the view with GONE, which also removes its space from the
        // layout.
        tvSave?.visibility = if (b == true) View.VISIBLE else View.GONE
    }

    fun setStatusBarHeight(statusBarVisible: Boolean) {
        // Only the visibility changes here; GONE also takes the strip's space out of the layout.
        tvStatusBar?.visibility = if (statusBarVisible) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String) {
        tvTitle?.text = title
    }

    companion object
}
