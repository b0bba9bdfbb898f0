/*
 * Shows the current user's avatar, nickname and membership line, all read from User.instance(),
 * and opens the buy, feedback, contact and settings screens on tap. A login result replaces
 * User.instance(), is saved and redrawn. Main-thread events change the avatar or nickname in
 * User.instance(), save it again and update only the matching view, while a membership refresh
 * just redraws from User.instance(). The contact dialog opens only after a server request returns
 * the phone and qq fields.
 */
package com.dalderen.record2.words.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.r.mvp.cn.root.IMvpPresenter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseFragment;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.bitmap.GlideEngine;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.dialog.ContactUsDialogFragment;
import com.dalderen.record2.words.ui.account.contract.AccountContract;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.account.presenter.LoginPresenter;
import com.dalderen.record2.words.ui.home.vip.BuyVipActivity;
import com.dalderen.record2.words.ui.mine.feedback.FeedBackActivity;
import com.dalderen.record2.words.utils.SaveObjectUtils;
import com.dalderen.record2.words.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：头像、昵称、会员状态，以及开通会员、问题反馈、联系我们、设置的入口。
 * 未登录（uid 为空）时点击头部走一键登录，本页即 LoginPresenter 的 view。
 */
public class MineFragment extends BaseFragment implements AccountContract.ILoginView {

    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_vip_info)
    TextView tv_vip_info;
    /**
     * Returned from getPresenterArray. mobSecVerify is called on it only while the uid is empty.
     */
    private LoginPresenter mLoginPresenter = new LoginPresenter();

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_mine, null);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Draws the user once. Later changes arrive through showResult or onEventReceived.
        showUser();
    }

    @Override
    protected IMvpPresenter[] getPresenterArray() {
        return new IMvpPresenter[]{mLoginPresenter};
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public LifecycleProvider getRxLifecycle() {
        return this;
    }

    /**
     * An empty uid counts as logged out, whatever other fields the User still holds: the nickname
     * slot then asks for a login, and showVip falls back to the no-membership text.
     */
    private void showUser() {
        User user = User.instance();
        // 未登录时不加载上一位用户的头像，显示默认头像
        GlideEngine.createGlideEngine().loadRoundedHeaderImageView(mContext, TextUtils.isEmpty(user.getUid()) ? null : user.getHead_image(), iv_header);
        tv_nickname.setText(TextUtils.isEmpty(user.getUid()) ? "点击登录" : user.getNickname());
        showVip();
    }

    private void showVip() {
        User user = User.instance();
        // Both conditions are needed: a leftover is_vip of 1 with an empty uid still shows no
        // membership.
        if (!TextUtils.isEmpty(user.getUid()) && user.getIs_vip() == 1) {
            tv_vip_info.setText(user.getVip_level() + "  到期时间：" + user.getVip_time());
        } else {
            tv_vip_info.setText("未开通会员");
        }
    }

    private void saveUser() {
        // Saves the whole current User.instance(), so callers must change the instance first, as
        // showResult and the event cases do.
        new SaveObjectUtils(mContext).setObject(Constants.USER_KEY, User.instance());
    }

    @Override
    public void showResult(User data) {
        // 登录结果写入 User.instance()，并存于 user_key 下
        User.setInstance(data);
        // Order matters: the instance is replaced before saving and drawing, because both of those
        // read User.instance() rather than data.
        saveUser();
        showUser();
    }

    @Override
    public void showError(int code, String errorMsg) {
        ToastUtils.showToast(mContext, errorMsg);
    }

    /**
     * 客服电话和 QQ 取自服务器的系统参数（result: {phone, qq}）
     */
    private void showContactUs() {
        // Passing this ties the request to the fragment. The dialog opens only on success; a
        // failure shows the server message as a toast.
        ApiBiz.get().systemInfo(this, new RHttpCallback<JsonObject>() {
            @Override
            public JsonObject convert(JsonElement data) {
                // The result is taken as an object, and onSuccess then reads its phone and qq
                // members as strings.
                return data.getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject info) {
                // getChildFragmentManager keeps the dialog under this fragment, tagged contact_us.
                new ContactUsDialogFragment(info.get("phone").getAsString(), info.get("qq").getAsString())
                        .show(getChildFragmentManager(), "contact_us");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(mContext, errorMsg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @OnClick({R.id.rl_header, R.id.rl_buy_vip, R.id.rl_feedback, R.id.rl_contact_us, R.id.rl_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_header:
                // A tap on the header while logged in does nothing.
                if (TextUtils.isEmpty(User.instance().getUid())) {
                    mLoginPresenter.mobSecVerify();
                }
                break;
            case R.id.rl_buy_vip:
                // Membership purchase opens with no login check here.
                BuyVipActivity.start(mContext);
                break;
            case R.id.rl_feedback:
                FeedBackActivity.start(mContext);
                break;
            case R.id.rl_contact_us:
                showContactUs();
                break;
            case R.id.rl_setting:
                SettingActivity.start(mContext);
                break;
        }
    }

    /**
     * 6 头像已更换（url），7 昵称已修改，8 会员状态已刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case EventCode.REFRESH_MINE_HEADER:
                // The event data must be a String url; any other type fails the cast.
                User.instance().setHead_image((String) event.getData());
                saveUser();
                // Loads from the value just stored instead of calling showUser, so the nickname
                // and membership views are left as they are.
                GlideEngine.createGlideEngine().loadRoundedHeaderImageView(mContext, User.instance().getHead_image(), iv_header);
                break;
            case EventCode.REFRESH_MINE_NAME:
                User.instance().setNickname((String) event.getData());
                saveUser();
                tv_nickname.setText(User.instance().getNickname());
                break;
            // Nothing is fetched again: it only redraws from User.instance(), so the sender must
            // already have updated that instance.
            case EventCode.REFRESH_MINE:
                showVip();
                break;
        }
    }
}
