/*
 * Wraps the layout's LinearLayout root with its loading image, progress bar and progress text,
 * each looked up by id. Either inflate form inflates without attaching, adds the view to the
 * parent only when asked, and then passes the root to bind.
 */
package com.garvetra.weiguang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvetra.weiguang.R;

/**
 * View binding of res/layout/layout_generate_picture_waiting.xml.
 */
public final class LayoutGeneratePictureWaitingBinding {
    private final LinearLayout rootView;

    /**
     * Like the other views, null if the layout has no iv_loading.
     */
    public final ImageView ivLoading;

    public final ProgressBar progressBar;

    public final TextView tvProgress;

    private LayoutGeneratePictureWaitingBinding(LinearLayout rootView, ImageView ivLoading,
            ProgressBar progressBar, TextView tvProgress) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutGeneratePictureWaitingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutGeneratePictureWaitingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false, so the inflated root itself, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.layout_generate_picture_waiting, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast needs a LinearLayout root; any id missing from the layout leaves its field null.
     */
    public static LayoutGeneratePictureWaitingBinding bind(View rootView) {
        return new LayoutGeneratePictureWaitingBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_loading), rootView.findViewById(R.id.progress_bar),
                rootView.findViewById(R.id.tv_progress));
    }
}
