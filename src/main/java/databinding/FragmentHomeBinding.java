/*
 * Binds the home fragment's layout: a banner and the oil-painting, repair and sharpening buttons
 * under a LinearLayout root. A fragment can inflate it through the three-argument inflate with its
 * container, or bind a view it already has. Each field is found once and kept, and getRoot gives
 * the root view for the fragment to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvetra.weiguang.R;
import com.youth.banner.Banner;

/**
 * View binding of res/layout/fragment_home.xml.
 */
public final class FragmentHomeBinding {
    private final LinearLayout rootView;

    public final Banner banner;

    public final Button btnOilPainting;

    public final Button btnRepair;

    public final Button btnSharpening;

    private FragmentHomeBinding(LinearLayout rootView, Banner banner, Button btnOilPainting,
            Button btnRepair, Button btnSharpening) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnOilPainting = btnOilPainting;
        this.btnRepair = btnRepair;
        this.btnSharpening = btnSharpening;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the addView below is the one place the root joins
        // parent, and only when asked.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomeBinding bind(View rootView) {
        return new FragmentHomeBinding((LinearLayout) rootView, rootView.findViewById(R.id.banner),
                rootView.findViewById(R.id.btn_oil_painting), rootView.findViewById(R.id.btn_repair),
                rootView.findViewById(R.id.btn_sharpening));
    }
}
