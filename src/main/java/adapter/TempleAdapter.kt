/*
 * Binds each TempleModel to an item_temple row. BaseQuickAdapter creates the holder in
 * onCreateViewHolder, then calls onBindViewHolder for every position it shows, reusing rows as
 * they scroll.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import coil.load
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.garvetra.weiguang.R
import com.garvetra.weiguang.main.model.TempleModel

/**
 * A template strip: each item shows its image (when it has one) and name; the selected one is
 * highlighted.
 */
class TempleAdapter(list: List<TempleModel>) : BaseQuickAdapter<TempleModel, QuickViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.item_temple, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TempleModel?) {
        // A null item returns before any view is set, so a reused row keeps what it showed last.
        if (item == null) return
        holder.setText(R.id.tv_temple_name, item.name)
        // An empty httpUrl hides the image and never reaches coil; a non-empty one shows the view
        // and loads it.
        holder.setGone(R.id.iv_temple, item.httpUrl.isEmpty())
        if (item.httpUrl.isNotEmpty()) {
            holder.getView<ImageView>(R.id.iv_temple).load(item.httpUrl)
        }
        // The background is set on both branches, so a reused row that was highlighted is cleared
        // to transparent.
        holder.itemView.setBackgroundColor(
            if (item.show) ContextCompat.getColor(context, R.color.temple_selected) else Color.TRANSPARENT
        )
    }
}
