/*
 * Binds each BoughtOrderModel to an inflated OrderItemBinding row in a BaseQuickAdapter list. It
 * shows the order id, the pay channel with its icon, the price divided by 100, the payment time
 * and a refund badge. A copy button puts the order id on the clipboard. Every branch sets the view
 * state explicitly because rows are recycled and would otherwise keep the previous item's values.
 */
package orders

import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.common.ToastUtil
import coil.load
import com.chad.library.adapter4.BaseQuickAdapter
import com.garvetra.app_real.R
import com.garvetra.common.model.BoughtOrderModel
import databinding.OrderItemBinding

class BoughtOrderAdapter(
    list: List<BoughtOrderModel>,
) : BaseQuickAdapter<BoughtOrderModel, BoughtOrderAdapter.OrderViewHolder>(list) {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): OrderViewHolder {
        val viewBinding = OrderItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return OrderViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int, item: BoughtOrderModel?) {
        // A null item shows the text "null" here and in the other text fields.
        holder.binding.tvOrderId.text = "订单号：${item?.payOrderId}"
        val payChannel = item?.payChannel
        val tvPayChannel = holder.binding.tvPayChannel
        if (payChannel == "alipay") {
            tvPayChannel.text = "支付宝支付"
            tvPayChannel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(tvPayChannel.context, R.mipmap.ic_real_pay_ali),
                null,
                null,
                null
            )
        } else if (payChannel == "weixin") {
            tvPayChannel.text = "微信支付"
            tvPayChannel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(tvPayChannel.context, R.mipmap.ic_real_pay_wechat),
                null,
                null,
                null
            )
        } else {
            // Another or no channel clears what a recycled row showed before.
            tvPayChannel.text = ""
            tvPayChannel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        // Multiplying by 1.0 forces floating-point division, so 1990 becomes 19.9 instead of 19.
        holder.binding.tvPrice.text = item?.let { it.realTotalFee * 1.0 / 100 }.toString()
        holder.binding.tvPayTime.text = item?.payedTime.toString()
        // The listener is replaced on each bind, so it copies the id of the item currently bound.
        holder.binding.btnCopy.setOnClickListener {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setText("${item?.payOrderId}")
            ToastUtil.show("已经复制到剪切板")
        }
        // Only the codes "W" and "S" show a badge, each with its own icon.
        if (item?.refundStatus == "W") {
            holder.binding.ivRefund.visibility = View.VISIBLE
            holder.binding.ivRefund.load(R.mipmap.ic_real_refund_dealing)
        } else if (item?.refundStatus == "S") {
            holder.binding.ivRefund.visibility = View.VISIBLE
            holder.binding.ivRefund.load(R.mipmap.ic_refund_tips)
        } else {
            // Any other or null status hides the badge, so a recycled row does not keep an earlier
            // icon.
            holder.binding.ivRefund.visibility = View.GONE
        }
    }

    /**
     * The holder keeps the binding so that onBindViewHolder can reach the views without lookups.
     */
    class OrderViewHolder(val binding: OrderItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
        binding.root
    )
}
