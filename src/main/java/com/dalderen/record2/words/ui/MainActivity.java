/*
 * Hosts three tab fragments for recording, files and the user page in one container and switches
 * between them by hiding every fragment added so far and then showing the chosen one, or adding it
 * on its first selection. Data setup asks for storage and phone-state permissions and starts three
 * network calls. One copies VIP status into the User singleton, one may open an update dialog, and
 * one fills the package list kept in App. The activity also works with the file fragment over
 * EventBus. File events swap the tab bar for a select/delete bar and sync the select-all state,
 * and taps on that bar post select-all and delete events back. Leaving by back needs two presses
 * within two seconds.
 */
package com.dalderen.record2.words.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.umeng.analytics.AnalyticsConfig;
import com.dalderen.record2.words.App;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.BaseFragment;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.dialog.VersionUpdateDialog;
import com.dalderen.record2.words.entity.VersionBean;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.filelibrary.FileLibraryFragment;
import com.dalderen.record2.words.ui.home.HomeFragment;
import com.dalderen.record2.words.ui.home.entity.PackageInfoBean;
import com.dalderen.record2.words.ui.home.entity.VipBean;
import com.dalderen.record2.words.ui.mine.MineFragment;
import com.dalderen.record2.words.utils.CommonUtils;
import com.dalderen.record2.words.utils.DataCleanManager;
import com.dalderen.record2.words.utils.DeviceUtil;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.StatusBarUtils;
import com.dalderen.record2.words.utils.ToastUtils;
import com.dalderen.record2.words.widget.CustomTabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements CustomTabView.OnTabCheckListener {
    @BindView(R.id.custom_tab_container)
    CustomTabView mCustomTabView;
    @BindView(R.id.rl_main_bottom)
    RelativeLayout rl_main_bottom;
    @BindView(R.id.tv_main_select)
    TextView tv_main_select;
    /**
     * Indexes 0 to 2 match the positions handled in onTabItemSelected.
     */
    public static final String[] mTabTitle = {"录音", "文件", "我的"};
    private FragmentManager fragmentManager;
    /**
     * Each of these three is created on its first selection and reused afterwards; null means it
     * has not been added to the container yet.
     */
    private BaseFragment homeFragment;
    private BaseFragment fileLibraryFragment;
    private BaseFragment mineFragment;
    /**
     * Fragments added so far, in order of first selection; hindAll hides each of them before a
     * switch.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    /**
     * Select-all state shared with the file fragment: set here when the bar is tapped and
     * overwritten when the fragment reports its own state.
     */
    private boolean isAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }


    @Override
    protected int getContentViewId() {
        // Sets pan mode for the soft keyboard as a side effect before returning the layout id.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_main;

    }


    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        // Assigned first because every show method opens its transaction on this manager.
        fragmentManager = getSupportFragmentManager();
        //首页
        CustomTabView.Tab tab = new CustomTabView.Tab()
                .setText(mTabTitle[0])
                .setColor(getResources().getColor(R.color.color_main_text))
                .setCheckedColor(getResources().getColor(R.color.color_light_blue))
                .setNormalIcon(R.mipmap.img_home_unchecked)
                .setPressedIcon(R.mipmap.img_home_checked);
        mCustomTabView.addTab(tab);
        //文件库
        CustomTabView.Tab tab2 = new CustomTabView.Tab()
                .setText(mTabTitle[1])
                .setColor(getResources().getColor(R.color.color_main_text))
                .setCheckedColor(getResources().getColor(R.color.color_light_blue))
                .setNormalIcon(R.mipmap.img_filelibrary_unchecked)
                .setPressedIcon(R.mipmap.img_filelibrary_checked);
        mCustomTabView.addTab(tab2);
        //我的
        CustomTabView.Tab tab3 = new CustomTabView.Tab()
                .setText(mTabTitle[2])
                .setColor(getResources().getColor(R.color.color_main_text))
                .setCheckedColor(getResources().getColor(R.color.color_light_blue))
                .setNormalIcon(R.mipmap.img_mine_unchecked)
                .setPressedIcon(R.mipmap.img_mine_checked);
        mCustomTabView.addTab(tab3);
        mCustomTabView.setOnTabCheckListener(this);

        mCustomTabView.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // The request runs only when at least one of the three permissions is missing, with
        // request code 101; the network calls below start whatever the outcome.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "申请读写权限", 101, perms);
        }
        checkVip();
        checkUpdate();
        getPackageList();

    }

    @Override
    public void onTabSelected(View v, int position) {
        onTabItemSelected(position);
    }

    /**
     * The user page gets a blue status bar with light text, while the other two tabs get white
     * with dark text; any other position changes nothing.
     */
    private void onTabItemSelected(int position) {
        switch (position) {
            case 0:
                StatusBarUtils.setColor(mContext, getResources().getColor(R.color.white));
                StatusBarUtils.setTextDark(mContext, true);
                showHomeFragment();
                break;
            case 1:
                StatusBarUtils.setColor(mContext, getResources().getColor(R.color.white));
                StatusBarUtils.setTextDark(mContext, true);
                showFileLibraryFragment();

                break;
            case 2:
                StatusBarUtils.setColor(mContext, getResources().getColor(R.color.mine_blue));
                StatusBarUtils.setTextDark(mContext, false);

                showMineFragment();
                break;
            default:
                break;
        }
    }


    private void showHomeFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding runs before the add, and the new fragment joins mFragments afterwards, so after
        // commit only the chosen fragment is visible.
        hindAll(transaction);

        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            transaction.add(R.id.home_container, homeFragment);
            mFragments.add(homeFragment);
        } else {
            transaction.show(homeFragment);
        }
        transaction.commit();
    }

    private void showFileLibraryFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hindAll(transaction);
        if (fileLibraryFragment == null) {
            fileLibraryFragment = FileLibraryFragment.newInstance();
            transaction.add(R.id.home_container, fileLibraryFragment);
            mFragments.add(fileLibraryFragment);
        } else {
            transaction.show(fileLibraryFragment);
        }
        transaction.commit();
    }

    private void showMineFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hindAll(transaction);
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
            transaction.add(R.id.home_container, mineFragment);
            mFragments.add(mineFragment);
        } else {
            transaction.show(mineFragment);
        }
        transaction.commit();
    }


    /**
     * Queues a hide for every added fragment on the caller's transaction; nothing takes effect
     * until that transaction is committed.
     */
    private void hindAll(FragmentTransaction transaction) {
        for (int i = 0; i < mFragments.size(); i++) {
            transaction.hide(mFragments.get(i));
        }

    }

    private String getChannelName() {

        return AnalyticsConfig.getChannel(mContext);
    }

    private void checkUpdate() {
        // Sends the device model, the version code as a string and the analytics channel so the
        // server can decide whether an update exists.
        ApiBiz.get().versionUpdate(DeviceUtil.getSystemModel(), getVersionCode() + "", getChannelName(), this, new RHttpCallback<VersionBean>() {

            @Override
            public void onCancel() {
            }

            @Override
            public VersionBean convert(JsonElement element) {
                Gson gson = new Gson();
                return gson.fromJson(element, VersionBean.class);
            }

            @Override
            public void onSuccess(VersionBean info) {

                // The dialog opens only when a download URL is present; for version name 2.1 the
                // apk name becomes RecordWord_v2.1.apk.
                if (!TextUtils.isEmpty(info.getDownload_url())) {
                    info.setApk_name("RecordWord_v" + info.getVersion_name() + ".apk");
                    VersionUpdateDialog dialog = new VersionUpdateDialog(mContext, info, "");
                    dialog.show();
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }

    //获取包列表
    private void getPackageList() {
        ApiBiz.get().packAgeList(this, new RHttpCallback<PackageInfoBean>() {
            @Override
            public void onSuccess(PackageInfoBean data) {
                // The cached list is replaced only when the response has at least one entry, so an
                // empty response keeps the previous list.
                if (data != null && data.getList().size() > 0) {
                    App.getPackageInfoBeans().clear();
                    App.setPackageInfoBeans(data.getList());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On error the cached list is emptied and the server message is shown.
                App.getPackageInfoBeans().clear();
                ToastUtils.showToast(mContext, errMsg);
            }

            @Override
            public void onCancel() {
                // A cancelled request is issued again with a fresh callback, repeating for as long
                // as cancellations keep arriving.
                getPackageList();

            }

            @Override
            public PackageInfoBean convert(JsonElement element) {
                Gson gson = new Gson();
                return gson.fromJson(element, PackageInfoBean.class);
            }
        });
    }

    /**
     * Falls back to version code 1 when the lookup throws.
     */
    private int getVersionCode() {
        int mVerCode = 1;
        try {
            mVerCode = DataCleanManager.getVersionCode(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVerCode;
    }

    private void checkVip() {
        ApiBiz.get().checkVip(this, new RHttpCallback<VipBean>() {
            @Override
            public void onSuccess(VipBean data) {
                // Four VIP fields are copied into the User singleton; errors and cancellations
                // leave the values it already held.
                User.instance().setIs_vip(data.getIs_vip());
                User.instance().setIs_charge(data.getIs_charge());
                User.instance().setVip_time(data.getVip_time());
                User.instance().setVip_level(data.getTitle());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public VipBean convert(JsonElement element) {
                Gson gson = new Gson();
                return gson.fromJson(element, VipBean.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Presses at 0 ms and 1500 ms exit, since the gap is at most 2000; presses at 0 ms and
        // 2500 ms show the hint again and restart the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showToast(this, "再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // onEventReceived receives events only while the activity is registered with EventBus.
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private void setSelectViewStatus() {
        // The icon and label show the current isAll value, and both branches apply the same 12 dp
        // icon padding.
        if (isAll) {
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_file_select);
            tv_main_select.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv_main_select.setCompoundDrawablePadding(CommonUtils.dp2px(mContext, 12));
            tv_main_select.setText(getString(R.string.un_selectAll));
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_file_unselect);
            tv_main_select.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv_main_select.setCompoundDrawablePadding(CommonUtils.dp2px(mContext, 12));
            tv_main_select.setText(getString(R.string.selectAll));
        }
    }

    @OnClick({R.id.rl_main_bottom, R.id.tv_main_delete})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main_bottom:
                // Toggles select-all, redraws the label and tells the file fragment the new state.
                isAll = !isAll;
                setSelectViewStatus();
                EventBusUtil.sendEvent(new Event<Boolean>(EventCode.MAIN_TO_FILE_SELECT_CODE, isAll));
                break;
            case R.id.tv_main_delete:
                // The delete event carries an empty string; only its code matters.
                EventBusUtil.sendEvent(new Event<String>(EventCode.MAIN_TO_FILE_DELETE_CODE, ""));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event event) {
        if (event != null) {
            switch (event.getCode()) {
                case EventCode.FILE_TO_MAIN_CODE:
                    // Entering or leaving selection mode always resets select-all to false.
                    isAll = false;
                    setSelectViewStatus();
                    // The payload is unboxed to boolean: true shows the select/delete bar in place
                    // of the tabs, and false restores the tabs.
                    if ((boolean) event.getData()) {
                        rl_main_bottom.setVisibility(View.VISIBLE);
                        mCustomTabView.setVisibility(View.GONE);

                    } else {
                        rl_main_bottom.setVisibility(View.GONE);
                        mCustomTabView.setVisibility(View.VISIBLE);
                    }
                    break;
                case EventCode.FILE_TO_MAIN_SELECT_CODE:
                    // Takes the fragment's state without posting an event back, so the two sides
                    // do not echo events to each other.
                    isAll = (boolean) event.getData();
                    setSelectViewStatus();


                    break;
            }
        }
    }

}
