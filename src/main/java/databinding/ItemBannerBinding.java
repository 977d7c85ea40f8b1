/*
 * Binds the banner item layout, a FrameLayout root holding one image view. inflate builds the item
 * and bind finds the image once, so the view that shows a banner picture is reached through
 * ivBanner without a lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvetra.weiguang.R;

/**
 * View binding of res/layout/item_banner.xml.
 */
public final class ItemBannerBinding {
    private final FrameLayout rootView;

    public final ImageView ivBanner;

    private ItemBannerBinding(FrameLayout rootView, ImageView ivBanner) {
        this.rootView = rootView;
        this.ivBanner = ivBanner;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The attach flag stays false here; with attachToParent true the item is added to parent
        // by hand, so parent must not be null.
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBannerBinding bind(View rootView) {
        return new ItemBannerBinding((FrameLayout) rootView, rootView.findViewById(R.id.iv_banner));
    }
}
