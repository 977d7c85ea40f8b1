/*
 * Wraps the activity_photo_filter layout: its LinearLayout root and the photo, filter list and
 * title bar found by id. Both inflate forms inflate without attaching and then call bind, which
 * looks up the three views under the root.
 */
package com.garvetra.app_real.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garvetra.app_real.R;
import com.garvetra.common.ui.base.TopTitleBar;

public final class ActivityPhotoFilterBinding {
    private final LinearLayout rootView;
    public final ImageView ivPhoto;
    public final RecyclerView rvFilter;
    public final TopTitleBar titleBar;

    private ActivityPhotoFilterBinding(LinearLayout rootView, ImageView ivPhoto, RecyclerView rvFilter, TopTitleBar titleBar) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
        this.rvFilter = rvFilter;
        this.titleBar = titleBar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPhotoFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPhotoFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root, not the parent, so bind
        // always gets the LinearLayout.
        View root = inflater.inflate(R.layout.activity_photo_filter, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPhotoFilterBinding bind(View rootView) {
        // The cast needs the layout's root to be a LinearLayout. findViewById gives null for an id
        // that is absent, and that field stays null.
        return new ActivityPhotoFilterBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_photo),
                rootView.findViewById(R.id.rv_filter),
                rootView.findViewById(R.id.title_bar));
    }
}
