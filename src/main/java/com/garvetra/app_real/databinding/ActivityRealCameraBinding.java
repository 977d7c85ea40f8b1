/*
 * Wraps the activity_real_camera layout: its FrameLayout root plus the shutter and reversal
 * buttons, photo view, camera preview and title bar, each found by id. Both inflate forms inflate
 * without attaching, add the view to the parent only when asked, and then bind.
 */
package com.garvetra.app_real.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.garvetra.app_real.R;
import com.garvetra.common.ui.base.TopTitleBar;

public final class ActivityRealCameraBinding {
    private final FrameLayout rootView;
    public final ImageView ivCameraBtn;
    public final ImageView ivPhoto;
    public final ImageView ivReversalBtn;
    public final PreviewView previewView;
    public final TopTitleBar titleBar;

    private ActivityRealCameraBinding(FrameLayout rootView, ImageView ivCameraBtn, ImageView ivPhoto,
                                      ImageView ivReversalBtn, PreviewView previewView, TopTitleBar titleBar) {
        this.rootView = rootView;
        this.ivCameraBtn = ivCameraBtn;
        this.ivPhoto = ivPhoto;
        this.ivReversalBtn = ivReversalBtn;
        this.previewView = previewView;
        this.titleBar = titleBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityRealCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRealCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here, so inflate returns the layout root rather than the parent, and
        // bind casts the right view.
        View root = inflater.inflate(R.layout.activity_real_camera, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRealCameraBinding bind(View rootView) {
        // The cast needs a FrameLayout root. Each findViewById gives null for an id the layout
        // lacks, and the field keeps that null.
        return new ActivityRealCameraBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.iv_camera_btn),
                rootView.findViewById(R.id.iv_photo),
                rootView.findViewById(R.id.iv_reversal_btn),
                rootView.findViewById(R.id.preview_view),
                rootView.findViewById(R.id.title_bar));
    }
}
