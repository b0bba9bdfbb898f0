/*
 * Shows the payment page from the intent's url in a WebView and hands non-http links to an outside
 * app through ACTION_VIEW. The VIP expiry time is captured on entry. Leaving by the back arrow or
 * the back key asks the server for the VIP state, and the page finishes only after that reply.
 * PAY_ERROR is posted on the event bus when the payment is not seen as done. Callers start it
 * through start(), which fills both extras.
 */
package com.dalderen.record2.words.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.home.entity.VipBean;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.ToastUtils;

/**
 * H5支付页面：加载下单返回的支付地址。离开时向服务器查询会员状态，没有支付成功则发送 PAY_ERROR
 */
public class WxH5WebViewActivity extends BaseActivity {
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_URL = "url";

    private WebView mWebView;
    private String payType;//12-支付宝交易 13-微信交易
    private String url;
    /**
     * 进入支付页时的会员到期时间，离开时与服务器返回的比较，有变化才算支付成功
     */
    private String mVipTime;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wx_h5_webview;
    }

    @Override
    protected void initBundleData() {
        payType = getIntent().getStringExtra(KEY_PAY_TYPE);
        url = getIntent().getStringExtra(KEY_URL);
        // Captured before the page loads so that checkPay can tell a renewal apart from an
        // existing membership with the same expiry.
        mVipTime = User.instance().getVip_time();
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        // Only "13" selects the WeChat title; any other value, including a missing extra, shows
        // the Alipay title.
        tv_title.setText("13".equals(payType) ? "微信支付" : "支付宝支付");
        findViewById(R.id.iv_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPay();
            }
        });
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http")) {
                    return false;
                }
                // weixin://、alipays:// 等交给微信、支付宝客户端完成支付
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "未安装对应的支付应用");
                }
                // Returning true stops the WebView from trying to load the custom scheme, whether
                // or not an app opened it.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the page directly; checkPay finishes
        // it when the server replies.
        checkPay();
    }

    /**
     * 离开前查询会员状态，未支付成功时发送 PAY_ERROR（BuyVipActivity 提示后关闭）
     */
    private void checkPay() {
        ApiBiz.get().checkVip(WxH5WebViewActivity.this, new RHttpCallback<VipBean>() {
            @Override
            public VipBean convert(JsonElement element) {
                return new Gson().fromJson(element, VipBean.class);
            }

            @Override
            public void onSuccess(VipBean bean) {
                // A payment counts as done only when the user is now VIP and the expiry differs
                // from the entry value; for example, is_vip 1 with the same vip_time as on entry
                // still counts as unpaid.
                if (bean.getIs_vip() != 1 || TextUtils.equals(bean.getVip_time(), mVipTime)) {
                    EventBusUtil.sendEvent(new Event<>(EventCode.PAY_ERROR, "支付未完成"));
                }
                finish();
            }

            // A cancelled check sends nothing and does not finish, so the page stays open.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed check is reported as a payment error carrying the server's message, and
                // it also closes the page.
                EventBusUtil.sendEvent(new Event<>(EventCode.PAY_ERROR, message));
                finish();
            }
        });
    }

    public static void start(Context context, String payType, String url) {
        Intent intent = new Intent(context, WxH5WebViewActivity.class);
        intent.putExtra(KEY_PAY_TYPE, payType);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }
}
