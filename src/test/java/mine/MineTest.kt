/*
 * Checks the Mine tab entries, the bought-order rows and the shared title bar under Robolectric.
 * mineEntriesOpenTheirPages goes from the home screen's Mine tab through each entry, building
 * every page from the intent its tap started. orderRows binds one holder to three orders in turn
 * to show that each bind resets the fields it sets. The two title bar tests build the about page
 * only to get a hosted bar, then check its title, save button, colour modes and back handling.
 */
package mine

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garvetra.common.model.BoughtOrderModel
import com.garvetra.common.ui.base.TopTitleBar
import com.garvetra.weiguang.R
import com.garvetra.weiguang.main.activity.MainActivity
import orders.BoughtOrderAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Clicks the view in main and builds whatever activity that click started, loaded by the
     * intent's class name, so one helper serves every entry.
     */
    private fun open(id: Int, main: Activity): Activity {
        main.findViewById<View>(id).performClick()
        // nextStartedActivity removes the intent it returns, so each open consumes exactly one
        // start.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.bar() = findViewById<TopTitleBar>(R.id.title_bar)
    private fun Activity.text() = findViewById<TextView>(R.id.tv_content).text.toString()

    @Test
    fun mineEntriesOpenTheirPages() {
        StandIn.use()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        var page = open(R.id.privacy_policy, main)
        assertEquals("隐私政策", page.bar().tvTitle!!.text)
        assertEquals(app.getString(R.string.privacy_policy_content), page.text())
        page = open(R.id.user_agreement, main)
        assertEquals("用户协议", page.bar().tvTitle!!.text)
        assertEquals(app.getString(R.string.user_agreement_content), page.text())
        // The about page text puts the app name and the version on two lines.
        assertEquals("微光\n版本 1.0.0", open(R.id.about, main).text())
        page = open(R.id.individuation, main)
        val sw = page.findViewById<Switch>(R.id.sw_recommend)
        // The recommendation switch starts on; after a click, a newly opened page must show it
        // off, so the choice outlives the page.
        assertTrue(sw.isChecked)
        sw.performClick()
        assertFalse(open(R.id.individuation, main).findViewById<Switch>(R.id.sw_recommend).isChecked)
    }

    @Test
    fun orderRows() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Amounts are divided by 100 for display with one decimal kept: 1990 shows 19.9 and 500
        // shows 5.0. The last field is the refund mark checked below.
        val adapter = BoughtOrderAdapter(listOf(
            BoughtOrderModel("A1990", "alipay", 1990, "2024-05-01 10:00", "W"),
            BoughtOrderModel("W500", "weixin", 500, "t2", null),
            BoughtOrderModel("S1", "alipay", 1, "t3", "S")))
        // The RecyclerView only serves as the parent passed to createViewHolder.
        val rv = RecyclerView(act).apply { layoutManager = LinearLayoutManager(act); this.adapter = adapter }
        val h = adapter.createViewHolder(rv, adapter.getItemViewType(0)) as BoughtOrderAdapter.OrderViewHolder
        val b = h.binding
        // Reads which resource the start drawable came from, to tell the two payment icons apart.
        fun icon() = shadowOf(b.tvPayChannel.compoundDrawablesRelative[0]).createdFromResId
        adapter.bindViewHolder(h, 0)
        assertEquals("订单号：A1990", b.tvOrderId.text.toString())
        assertEquals("支付宝支付", b.tvPayChannel.text.toString())
        assertEquals(R.mipmap.ic_real_pay_ali, icon())
        assertEquals("19.9", b.tvPrice.text.toString())
        assertEquals("2024-05-01 10:00", b.tvPayTime.text.toString())
        assertEquals(View.VISIBLE, b.ivRefund.visibility)
        // Copy puts the order id on the clipboard and shows the copied toast.
        b.btnCopy.performClick()
        val cm = app.getSystemService(ClipboardManager::class.java)
        assertEquals("A1990", cm.primaryClip!!.getItemAt(0).text.toString())
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals("已经复制到剪切板", toast.text.toString())
        // the same holder rebound: WeChat without refund hides the icon, "S" shows it again
        adapter.bindViewHolder(h, 1)
        assertEquals("微信支付", b.tvPayChannel.text.toString())
        assertEquals(R.mipmap.ic_real_pay_wechat, icon())
        assertEquals("5.0", b.tvPrice.text.toString())
        assertEquals(View.GONE, b.ivRefund.visibility)
        // Binding the third order shows the refund icon again, so a bind sets its visibility both
        // ways.
        adapter.bindViewHolder(h, 2)
        assertEquals(View.VISIBLE, b.ivRefund.visibility)
    }

    /**
     * The about page hosts a TopTitleBar with id title_bar, used here as a ready-made bar.
     */
    private fun page(): Activity = Robolectric.buildActivity(com.garvetra.common.activity.AboutActivity::class.java).setup().get()

    @Test
    fun titleBar() {
        val act = page()
        val bar = act.bar()
        bar.setTitle("标题")
        assertEquals("标题", bar.tvTitle!!.text)
        var saves = 0
        // With null text, the save button still shows and carries the default save label.
        bar.setSave(null) { saves++ }
        assertEquals(View.VISIBLE, bar.tvSave!!.visibility)
        assertEquals("保存", bar.tvSave!!.text)
        bar.tvSave!!.performClick()
        assertEquals(1, saves)
        bar.ivBack!!.performClick()
        assertTrue(act.isFinishing)
        // A bar made with a wrapped context finishes the activity it wraps.
        val other = page()
        TopTitleBar(ContextWrapper(other), null).ivBack!!.performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun titleBarModesAndBackCallback() {
        val act = page()
        val bar = act.bar()
        // Checks the bar background, title colour and back icon resource together for one mode.
        fun check(barColor: Int, titleColor: Int, icon: Int) {
            assertEquals(barColor, (bar.llRoot!!.background as ColorDrawable).color)
            assertEquals(titleColor, bar.tvTitle!!.currentTextColor)
            assertEquals(icon, shadowOf(bar.ivBack!!.drawable).createdFromResId)
        }
        // Mode 1 gives a dark bar with a white title and white back icon; mode 3 gives the
        // reverse.
        bar.setHeadBackgroundMode(1)
        check(0xFF212121.toInt(), Color.WHITE, R.mipmap.ic_whtie_back)
        bar.setHeadBackgroundMode(3)
        check(Color.WHITE, 0xFF212121.toInt(), R.mipmap.ic_common_black_back)
        // A back callback returning true consumes the click and the activity stays open; one
        // returning false lets the bar finish it.
        bar.setOnBackClick(act) { true }
        bar.ivBack!!.performClick()
        assertFalse(act.isFinishing)
        bar.setOnBackClick(act) { false }
        bar.ivBack!!.performClick()
        assertTrue(act.isFinishing)
    }
}
