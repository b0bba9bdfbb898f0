/*
 * Walks the buy-membership flow against the stub backend. MainActivity loads three packages, and
 * the buy screen must trust the server over a cached member flag. Picking the first package and
 * WeChat sends an order, and backing out of the payment web page closes both screens with a toast.
 * The test then switches the backend to paid and expects the renew label. Backend and User are
 * shared singletons, so the paid flag and the user's member fields are reset in a finally block.
 */
package com.dalderen.record2.words.ui.home.vip;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.record2.words.App;
import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.pay.WxH5WebViewActivity;
import com.dalderen.record2.words.ui.MainActivity;
import com.dalderen.record2.words.ui.account.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest {

    @Test
    public void buysChosenPackageWithWechatAndClosesWhenPaymentFails() {
        // The stub server is told the user has not paid, so its member answer is negative.
        Backend.get().setPaid(false);
        // Emptying the cached packages makes the wait below depend on a fresh load by
        // MainActivity.
        App.setPackageInfoBeans(new ArrayList<>());
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> App.getPackageInfoBeans().size() == 3);
        Application app = RuntimeEnvironment.getApplication();
        // Drops activities started while MainActivity set up, so the peek further down only sees
        // the payment screen.
        shadowOf(app).clearNextStartedActivities();

        // 缓存说是会员，只有服务器的回答能把按钮改回“立即开通”
        User.instance().setIs_vip(1);
        BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        TextView tvBuy = buy.findViewById(R.id.tv_buy);
        Backend.await(() -> "立即开通".contentEquals(tvBuy.getText()));
        RecyclerView recycler = buy.findViewById(R.id.recycler);
        // The second package starts out selected, marked by the trailing asterisk.
        assertEquals(Arrays.asList("月度会员", "年度会员*", "永久会员"), titles(recycler));

        recycler.getChildAt(0).findViewById(R.id.layout_outer).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("月度会员*", "年度会员", "永久会员"), titles(recycler));

        tvBuy.performClick();
        shadowOf(getMainLooper()).idle();
        buy.getSupportFragmentManager().findFragmentByTag("pay").getView()
                .findViewById(R.id.tv_operate_1).performClick();
        // The order is placed asynchronously; the start of the payment screen shows that it has
        // finished.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Map<String, String> order = Backend.get().getLastFields("api/v2.payinfo/paynew");
        assertEquals("1", order.get("package_id"));
        // The fields are read as the strings posted to the order endpoint, so the amount must
        // match that exact text.
        assertEquals("3000.0", order.get("mht_order_amt"));
        assertEquals("13", order.get("pay_channel_type"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WxH5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WxH5WebViewActivity pay = Robolectric.buildActivity(WxH5WebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Backend.get().getBaseUrl() + "pay/"));
        // The web view loads the very URL passed in the url extra, which points under the stub's
        // pay path.
        assertEquals(url, intent.getStringExtra("url"));

        pay.findViewById(R.id.iv_nav_back).performClick();
        // Backing out of the payment page also finishes the buy screen that opened it.
        Backend.await(buy::isFinishing);
        assertTrue(pay.isFinishing());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        Backend.get().setPaid(true);
        try {
            User.instance().setIs_vip(0);
            BuyVipActivity renew = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
            // With the backend reporting payment, the button reads as renew instead of open.
            Backend.await(() -> "立即续费".contentEquals(((TextView) renew.findViewById(R.id.tv_buy)).getText()));
        } finally {
            Backend.get().setPaid(false);
            User.instance().setIs_vip(0);
            User.instance().setVip_time("");
        }
    }

    /** 各套餐的标题，选中的（白字）后面加 * */
    private static List<String> titles(RecyclerView recycler) {
        // Selection is read off the title colour: a white title marks the chosen package. Only
        // attached child views are counted, so items off screen would be missing.
        int white = recycler.getResources().getColor(R.color.white);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.tv_info_title);
            titles.add(title.getText() + (title.getCurrentTextColor() == white ? "*" : ""));
        }
        return titles;
    }
}
