/*
 * Binds the order row layout: price, order id, pay channel, pay time, a refund image and a copy
 * button under a LinearLayout root. It takes its layout and ids from the app_real module's R
 * class. inflate builds the row, and bind looks up all six children once into final fields that
 * callers read directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetra.app_real.R;

/**
 * View binding of res/layout/order_item.xml.
 */
public final class OrderItemBinding {
    private final LinearLayout rootView;

    public final Button btnCopy;

    public final ImageView ivRefund;

    public final TextView tvOrderId;

    public final TextView tvPayChannel;

    public final TextView tvPayTime;

    public final TextView tvPrice;

    private OrderItemBinding(LinearLayout rootView, Button btnCopy, ImageView ivRefund, TextView tvOrderId,
            TextView tvPayChannel, TextView tvPayTime, TextView tvPrice) {
        this.rootView = rootView;
        this.btnCopy = btnCopy;
        this.ivRefund = ivRefund;
        this.tvOrderId = tvOrderId;
        this.tvPayChannel = tvPayChannel;
        this.tvPayTime = tvPayTime;
        this.tvPrice = tvPrice;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static OrderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OrderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; parent, when present, provides layout parameters, and the
        // addView below attaches only on request.
        View root = inflater.inflate(R.layout.order_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderItemBinding bind(View rootView) {
        // A missing id gives a null field rather than an error; a root that is not a LinearLayout
        // fails the cast.
        return new OrderItemBinding((LinearLayout) rootView, rootView.findViewById(R.id.btn_copy),
                rootView.findViewById(R.id.iv_refund), rootView.findViewById(R.id.tv_order_id),
                rootView.findViewById(R.id.tv_pay_channel), rootView.findViewById(R.id.tv_pay_time),
                rootView.findViewById(R.id.tv_price));
    }
}
