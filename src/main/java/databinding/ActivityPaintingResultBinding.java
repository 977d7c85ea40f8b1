/*
 * Gives typed access to the title bar, filtered image and template list of the painting-result
 * layout. Both inflate paths build the view tree and hand its root to bind, which looks each child
 * up once by id into a final field. getRoot returns that root to set as the screen's content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garvetra.common.ui.base.TopTitleBar;
import com.garvetra.weiguang.R;

/**
 * View binding of res/layout/activity_painting_result.xml.
 */
public final class ActivityPaintingResultBinding {
    private final LinearLayout rootView;

    public final ImageView ivFilterContent;

    public final RecyclerView rvTemplate;

    public final TopTitleBar topTitleBar;

    private ActivityPaintingResultBinding(LinearLayout rootView, ImageView ivFilterContent,
            RecyclerView rvTemplate, TopTitleBar topTitleBar) {
        this.rootView = rootView;
        this.ivFilterContent = ivFilterContent;
        this.rvTemplate = rvTemplate;
        this.topTitleBar = topTitleBar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPaintingResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPaintingResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout parameters; the attach happens by
        // hand below, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_painting_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPaintingResultBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws.
        return new ActivityPaintingResultBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_filter_content), rootView.findViewById(R.id.rv_template),
                rootView.findViewById(R.id.top_title_bar));
    }
}
