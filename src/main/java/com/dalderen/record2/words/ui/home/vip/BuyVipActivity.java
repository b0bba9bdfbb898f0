/*
 * Shows the membership packages as a horizontal, single-selection list and starts a paid order for
 * the chosen one. initData fills the list from the packages cached on App and preselects the
 * recommended entry into curData, and tapping an item moves the selection. Tapping tv_buy opens a
 * payment-method dialog whose answer sets payType; payMethod then creates the order and opens
 * WxH5WebViewActivity with the returned data. Each resume asks the server for the member status,
 * updates User and the button text. An event with code 9 shows a toast and closes the screen.
 */
package com.dalderen.record2.words.ui.home.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dalderen.record2.words.App;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.CommonRecycleAdapter;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.RecycleViewHolder;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.dialog.PayMethodDialogFragment;
import com.dalderen.record2.words.pay.WxH5WebViewActivity;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.home.entity.OrderBean;
import com.dalderen.record2.words.ui.home.entity.PackageInfoBean;
import com.dalderen.record2.words.ui.home.entity.VipBean;
import com.dalderen.record2.words.utils.DataCleanManager;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.MoneyUtil;
import com.dalderen.record2.words.utils.StatusBarUtils;
import com.dalderen.record2.words.utils.ToastUtils;
import com.dalderen.record2.words.widget.HorizontalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVipActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private CommonRecycleAdapter mAdapter;
    /**
     * Backs the adapter; each item carries its own selected flag, which convert reads to pick the
     * row background.
     */
    private List<PackageInfoBean.InfoData> beanList = new ArrayList<>();

    /**
     * Starts at 13, so an order has a pay code even if no method is picked; the row taps and the
     * dialog both overwrite it.
     */
    private int payType = 13;//12-支付宝交易 13-微信交易
    @BindView(R.id.iv_vip_wechat)
    ImageView iv_vip_wechat;
    @BindView(R.id.iv_vip_alipay)
    ImageView iv_vip_alipay;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    /**
     * The package to buy; it stays null until an item is recommended or tapped, and while it is
     * null tv_buy does nothing.
     */
    private PackageInfoBean.InfoData  curData;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_vip_buy;
    }

    @Override
    protected void initBundleData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached status at once; checkVip replaces the text when the server answers.
        if(User.instance().getIs_vip() == 1){
            tv_buy.setText("立即续费");
        }else{
            tv_buy.setText("立即开通");
        }

        checkVip();
    }
    @Override
    protected void initView() {
        StatusBarUtils.setColor(mContext, getResources().getColor(R.color.color_main_text));
        StatusBarUtils.setTextDark(mContext, false);
        initReclyView();
    }

    /**
     * 初始化列表布局
     */
    private void initReclyView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new HorizontalItemDecoration(10, mContext));
        recycler.setNestedScrollingEnabled(false);
        // convert runs for every bound row, so the click listener is reattached to the row's
        // current bean on each bind.
        mAdapter = new CommonRecycleAdapter<PackageInfoBean.InfoData>(mContext, R.layout.item_vip_info, beanList) {
            @Override
            public void convert(RecycleViewHolder holder, PackageInfoBean.InfoData bean, int position) {
                holder.setText(R.id.tv_info_title, bean.getTitle());
                holder.setText(R.id.tv_now_price, bean.getMoney()+"");
                holder.setText(R.id.tv_origin_price, "原价："+ MoneyUtil.subZeroAndDot(bean.getPrice()));
                if (bean.isSelect()) {
                    holder.setBackgroundRes(R.id.rl_buy, R.mipmap.img_buy_select_bg);
                    holder.setTextColor(R.id.tv_info_title, getResources().getColor(R.color.white));
                } else {
                    holder.setBackgroundRes(R.id.rl_buy, R.mipmap.img_buy_unselect_bg);
                    holder.setTextColor(R.id.tv_info_title, getResources().getColor(R.color.color_main_text));
                }
                // Keeps exactly one item selected: every flag is cleared, the tapped bean is set,
                // and the whole list is redrawn so the old highlight goes away.
                holder.getView(R.id.layout_outer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curData = bean;
                        for (PackageInfoBean.InfoData info : beanList) {
                            info.setSelect(false);
                        }
                        bean.setSelect(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recycler.setAdapter(mAdapter);

    }



    @Override
    protected void initData() {
        // With an empty cache the list stays empty and curData stays null.
        if(App.getPackageInfoBeans().size()>0){
            beanList.addAll(App.getPackageInfoBeans());
            for(PackageInfoBean.InfoData data:beanList){
               // If several entries have is_recommend 1, all of them are flagged selected and
               // curData ends on the last one; if none has it, nothing is preselected.
               if(data.getIs_recommend() == 1){
                   curData = data;
                   curData.setSelect(true);
               }else{
                   data.setSelect(false);
               }
            }
            mAdapter.notifyDataSetChanged();
        }

    }
    /**
     * 选择支付方式
     */
    private void openPayMethodDialog(){
        // Prevents an order when no package is selected.
        if(curData ==null){
            return;
        }
        PayMethodDialogFragment payMethodDialogFragment = new PayMethodDialogFragment();
        payMethodDialogFragment.show(getSupportFragmentManager(),"pay");
        payMethodDialogFragment.setOperateClickListener(new PayMethodDialogFragment.OperateClickListener() {
            @Override
            public void operate(String data) {
                // The dialog's answer overrides any method picked on the page rows: only this
                // exact text gives 13, any other answer gives 12, and the row icons are left as
                // they were.
                if(data.equals("微信支付")){
                    payType = 13;
                }else{
                    payType = 12;
                }
                payMethod();
            }
        });
    }
    private void payMethod(){
        // The app version code is sent as the channel argument; 1 is used if it can't be read.
        int channel = getVersionCode();
        // Converts the money string to the smaller unit: "10" becomes 10.0f * 100 = 1000.0, which
        // is sent as the string "1000.0". A non-numeric string throws NumberFormatException, and a
        // null one throws NullPointerException.
        Float price = Float.parseFloat(curData.getMoney())*100;
        ApiBiz.get().creatOrder(curData.getId(),  "", channel , ""+payType,   ""+price, curData.getTitle(),BuyVipActivity.this ,new RHttpCallback<OrderBean>() {
            @Override
            public OrderBean convert(JsonElement element) {
                return new Gson().fromJson(element,OrderBean.class);
            }
            @Override
            public void onSuccess(OrderBean result) {
                // Passes the same payType used for the order, together with the returned data.
                WxH5WebViewActivity.start(mContext,""+ payType,result.getData());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    /**
     * 获取版本号，失败时返回1
     * @return
     */
    private int getVersionCode(){
        // Value returned when DataCleanManager.getVersionCode throws; any exception is printed and
        // swallowed.
        int code = 1;
        try{
            code =  DataCleanManager.getVersionCode(mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  code;
    }

    @OnClick({R.id.iv_nav_back, R.id.ll_alipay, R.id.ll_wechat, R.id.tv_buy})
    public void onViewClicked(View view) {
        // All four bound ids arrive here: the two method rows only change payType and swap the
        // select icons, and tv_buy opens the dialog.
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.ll_alipay:
                payType = 12;
                iv_vip_alipay.setImageResource(R.mipmap.icon_vip_select);
                iv_vip_wechat.setImageResource(R.mipmap.icon_vip_unselect);
                break;
            case R.id.ll_wechat:
                payType = 13;
                iv_vip_wechat.setImageResource(R.mipmap.icon_vip_select);
                iv_vip_alipay.setImageResource(R.mipmap.icon_vip_unselect);
                break;
            case R.id.tv_buy:
                openPayMethodDialog();
                break;
        }
    }

    /**
     * 查询并更新会员状态
     */
    private void checkVip(){
        ApiBiz.get().checkVip(BuyVipActivity.this ,new RHttpCallback<VipBean>() {
            @Override
            public VipBean convert(JsonElement element) {
                return new Gson().fromJson(element,VipBean.class);
            }
            @Override
            public void onSuccess(final VipBean bean) {
               // Updates the shared User before posting events 8 and 10, so a handler of those
               // events that reads User sees the new values.
               User.instance().setIs_vip(bean.getIs_vip());
               User.instance().setIs_charge(bean.getIs_charge());
               User.instance().setVip_time(bean.getVip_time());
                EventBusUtil.sendEvent(new Event<>(8, ""));
                EventBusUtil.sendEvent(new Event<>(10, ""));
                // Same text choice as in onResume, now taken from the fresh server value.
                if(bean.getIs_vip() ==1){
                    tv_buy.setText("立即续费");
                }else{
                    tv_buy.setText("立即开通");
                }

            }
            @Override
            public void onCancel() {

            }
            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }
    /**
     * Adds no intent flags, so the context passed in should be an Activity.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, BuyVipActivity.class));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<String> event) {
        // Only code 9 is handled: its data is shown as a toast and the screen closes. Other codes
        // are ignored.
        if(event!=null && event.getCode() == 9){
            ToastUtils.showToast(mContext,event.getData());
            finish();
        }
    }
}
