/*
 * Gives typed access to the simple-result layout: its title bar, result image, template list, and
 * the bottom bar with preview and save buttons. An inflate call builds the views and passes the
 * root to bind, which fills every field with one id lookup, so callers read children without
 * findViewById. The private constructor leaves bind as the way to create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garvetra.common.ui.base.TopTitleBar;
import com.garvetra.weiguang.R;

/**
 * View binding of res/layout/activity_simple_result.xml.
 */
public final class ActivitySimpleResultBinding {
    private final LinearLayout rootView;

    public final Button btnPreview;

    public final Button btnSave;

    public final ImageView ivResult;

    public final LinearLayout llBottom;

    public final RecyclerView rvTemple;

    public final TopTitleBar topTitleBar;

    private ActivitySimpleResultBinding(LinearLayout rootView, Button btnPreview, Button btnSave,
            ImageView ivResult, LinearLayout llBottom, RecyclerView rvTemple, TopTitleBar topTitleBar) {
        this.rootView = rootView;
        this.btnPreview = btnPreview;
        this.btnSave = btnSave;
        this.ivResult = ivResult;
        this.llBottom = llBottom;
        this.rvTemple = rvTemple;
        this.topTitleBar = topTitleBar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySimpleResultBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no container layout parameters and stays unattached.
        return inflate(inflater, null, false);
    }

    public static ActivitySimpleResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_simple_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySimpleResultBinding bind(View rootView) {
        // A child id absent from the layout leaves its field null instead of failing here; a root
        // that is not a LinearLayout throws on the cast.
        return new ActivitySimpleResultBinding((LinearLayout) rootView, rootView.findViewById(R.id.btn_preview),
                rootView.findViewById(R.id.btn_save), rootView.findViewById(R.id.iv_result),
                rootView.findViewById(R.id.ll_bottom), rootView.findViewById(R.id.rv_temple),
                rootView.findViewById(R.id.top_title_bar));
    }
}
