/*
 * Binds the mine fragment's layout: four text rows, about, individuation, privacy policy and user
 * agreement, under a LinearLayout root. bind resolves all four by id in a single pass into final
 * fields. Both inflate variants end in bind, so a binding exists only for a view that has already
 * been built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetra.weiguang.R;

/**
 * View binding of res/layout/fragment_mine.xml.
 */
public final class FragmentMineBinding {
    private final LinearLayout rootView;

    public final TextView about;

    public final TextView individuation;

    public final TextView privacyPolicy;

    public final TextView userAgreement;

    private FragmentMineBinding(LinearLayout rootView, TextView about, TextView individuation,
            TextView privacyPolicy, TextView userAgreement) {
        this.rootView = rootView;
        this.about = about;
        this.individuation = individuation;
        this.privacyPolicy = privacyPolicy;
        this.userAgreement = userAgreement;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The container, when given, shapes the root's layout parameters even though it is not
        // attached here.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMineBinding bind(View rootView) {
        // A view whose root is not a LinearLayout makes the cast throw.
        return new FragmentMineBinding((LinearLayout) rootView, rootView.findViewById(R.id.about),
                rootView.findViewById(R.id.individuation), rootView.findViewById(R.id.privacy_policy),
                rootView.findViewById(R.id.user_agreement));
    }
}
