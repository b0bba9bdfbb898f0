/*
 * Shows the screen for importing recordings: a four-page ViewPager of ImportBaseFragment instances
 * for WeChat, QQ, system recordings and other files, with a row of tab labels above it and a
 * cursor image under them. Tapping a label changes the pager page. The page-change listener then
 * slides the cursor by rewriting the left margin of the layout params object that initImg stores,
 * so initImg must run before initViewPager. Import counts arrive as EventBus events and are
 * written into the matching tab label. Storage permissions are requested from initBundleData, and
 * the title bar's right button opens a system audio picker.
 */
package com.dalderen.record2.words.ui.home.importrecord;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalderen.record2.words.App;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.BasePagerAdapter;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 导入录音页面
 */
public class RecordImportActivity extends BaseActivity {

    @BindView(R.id.tv_nav_title)
    TextView tv_nav_title;
    @BindView(R.id.tv_nav_right)
    TextView tv_nav_right;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_wechat)
    TextView tv_wechat;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_local_record)
    TextView tv_local_record;    //系统录音
    @BindView(R.id.tv_other_file)
    TextView tv_other_file;
    @BindView(R.id.ll_pb)
    View ll_pb;
    @BindView(R.id.iv_cursor)
    ImageView cursor;     // 动画图片

    /**
     * The cursor's LinearLayout params, shared with the scroll listener, which changes only
     * leftMargin and reapplies this same object.
     */
    private LinearLayout.LayoutParams params;

    private int mScreen1_5;// 1/5的屏幕
    private int bmpw = 0;// 每个页卡宽度（1/4的屏幕）
    /**
     * Offset that centres the fifth-width cursor inside a quarter-width tab, so the cursor for
     * page n sits at n * bmpw + fixLeftMargin.
     */
    private int fixLeftMargin;

    /**
     * Written only by onPageSelected; onPageScrolled compares it with the scroll position to tell
     * which way the user is moving.
     */
    private int mCurrentIndex = 0;// 当前页卡编号
    private ArrayList<Fragment> mDatas;   // viewpager 所有页面


    @Override
    protected int getContentViewId() {
        return R.layout.activity_record_import;
    }

    /**
     * Opts in to EventBus, which onEventReceived depends on.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void initBundleData() {
        // requestPermissions returns at once; the user's answer arrives later through the
        // permission callbacks.
        verifyPermissions();
    }

    @Override
    protected void initView() {
        tv_nav_title.setText(mContext.getString(R.string.outer_audio));
        tv_nav_right.setVisibility(View.GONE);
        tv_nav_right.setText("全部文件");
    }


    @Override
    protected void initData() {
        // initImg must come first, because it creates params and the widths that the pager's
        // scroll listener reads.
        initImg();
        initViewPager();
    }

    /**
     * 初始化滚动条
     */
    private void initImg() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Integer division: a 1080 px wide screen gives 216 here and 270 for bmpw.
        mScreen1_5 = (dm.widthPixels / 5);// 获取分辨率宽度
        bmpw = dm.widthPixels / 4;// 获取分辨率宽度

        // Half the gap between the tab width and the cursor width; in the 1080 px case (270 - 216)
        // / 2 = 27, so page 2 puts the cursor at 2 * 270 + 27 = 567.
        fixLeftMargin = (bmpw - mScreen1_5) / 2;

        ViewGroup.LayoutParams params = cursor.getLayoutParams();
        params.width = mScreen1_5;
        cursor.setLayoutParams(params);

        // The cast needs the cursor's parent to be a LinearLayout, otherwise it throws
        // ClassCastException; reading the params again keeps the width set just above.
        this.params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        this.params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(this.params);

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mDatas = new ArrayList<>();
        // The types match the event keys handled in onEventReceived. Type n sits at pager index
        // n - 1.
        ImportBaseFragment fragment1 = new ImportBaseFragment(ImportBaseFragment.TYPE_WECHAT);
        ImportBaseFragment fragment2 = new ImportBaseFragment(ImportBaseFragment.TYPE_QQ);
        ImportBaseFragment fragment3 = new ImportBaseFragment(ImportBaseFragment.TYPE_SYSTEM);
        ImportBaseFragment fragment4 = new ImportBaseFragment(ImportBaseFragment.TYPE_OTHER);
        mDatas.add(fragment1);
        mDatas.add(fragment2);
        mDatas.add(fragment3);
        mDatas.add(fragment4);

        BasePagerAdapter pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mDatas);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int arg0) {
                mCurrentIndex = arg0;
            }

            // arg0 is the left page of the pair on screen and arg1 is the fraction scrolled
            // towards the next page. Moving right from page n gives arg0 == n, so the margin is (n
            // + arg1) * bmpw. Moving left gives arg0 == n - 1 with arg1 falling from 1 to 0, and n
            // * bmpw + (arg1 - 1) * bmpw is the same value. Example at 1080 px, current 1, arg0 0,
            // arg1 0.25: 270 - 202.5 = 67.5, cast to 67, plus 27 gives 94. Pairs not listed keep
            // the previous margin.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (mCurrentIndex == 0 && arg0 == 0)// 0->1
                {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + arg1
                            * bmpw) + fixLeftMargin;
                } else if (mCurrentIndex == 1 && arg0 == 0)// 1->0
                {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + (arg1 - 1)
                            * bmpw) + fixLeftMargin;
                } else if (mCurrentIndex == 1 && arg0 == 1)// 1->2
                {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + arg1
                            * bmpw) + fixLeftMargin;

                } else if (mCurrentIndex == 2 && arg0 == 1)// 2->1
                {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + (arg1 - 1)
                            * bmpw) + fixLeftMargin;

                } else if (mCurrentIndex == 2 && arg0 == 2)// 2->3
                {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + arg1
                            * bmpw) + fixLeftMargin;

                } else if (mCurrentIndex == 3 && arg0 == 2)// 3->2
                {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + (arg1 - 1)
                            * bmpw) + fixLeftMargin;

                } else if (mCurrentIndex == 3 && arg0 == 3)
                {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + arg1
                            * bmpw) + fixLeftMargin;

                }

                // Setting the same params object again asks for a new layout, so the changed
                // margin appears on screen.
                cursor.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(mDatas.size());
    }

    /**
     * Uses the caller's context as it is; starting from a non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecordImportActivity.class);
        context.startActivity(intent);
    }

    /**
     * Indices 0 to 3 follow the fragment order in initViewPager; setCurrentItem animates the
     * change, so onPageScrolled moves the cursor along the way.
     */
    @OnClick({R.id.iv_nav_back, R.id.tv_local_record, R.id.tv_wechat, R.id.tv_qq, R.id.tv_other_file,
            R.id.tv_nav_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            //系统录音
            case R.id.tv_local_record:
                viewPager.setCurrentItem(2);
                break;
            //其他文件
            case R.id.tv_other_file:
                viewPager.setCurrentItem(3);
                break;
            //微信
            case R.id.tv_wechat:
                viewPager.setCurrentItem(0);
                break;
            //QQ
            case R.id.tv_qq:
                viewPager.setCurrentItem(1);
                break;
            //全部文件
            case R.id.tv_nav_right:
                openAudio();
                break;
        }
    }

    private void openAudio() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
        try {
            // Request code 23 is not checked in onActivityResult, and a failure to start, for
            // example when no app handles the picker, is dropped without notice.
            startActivityForResult(intent, 23);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the returned intent; the request and result codes are not looked at.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            LogUtils.i(data.toString());
        }
    }

    private void verifyPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Asks only when a permission is missing; 101 is the request code that the permission
        // result will carry.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "申请文件读写权限", 101, permissions);
        }
    }

    /**
     * Slides ll_pb up by its own height over 500 ms and hides it after the same delay, so it ends
     * GONE instead of snapping back when the animation finishes.
     */
    private void hideAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_pb.setVisibility(View.GONE);
            }
        }, 500);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1.0f);
        translateAnimation.setDuration(500);
        ll_pb.startAnimation(translateAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared path kept in App when this screen goes away.
        App.setCurPath("");
    }

    /**
     * Counts label updates made by setNumber across all tabs.
     */
    int updateCount = 0;

    private void setNumber(Map<Integer, Integer> map, int i, TextView textView, String name) {
        // Unboxing throws NullPointerException if the key maps to null. Example: a value of 3
        // under the QQ key gives the label QQ(3).
        int number = map.get(i);
        textView.setText(name + "(" + number + ")");
        updateCount = updateCount + 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Map<Integer, Integer>> event) {
        // Runs on the main thread, so the labels can be set directly. Events with other codes are
        // skipped, and null data would throw at keySet.
        if (event == null) return;
        if (event.getCode() == EventCode.IMPORT_SUCCESS) {
            Map<Integer, Integer> map = event.getData();
            // Only the first key is read, so one event updates one tab. An empty map throws
            // NoSuchElementException, and keys that are no import type are ignored.
            Integer i = map.keySet().iterator().next();
            switch (i) {
                case ImportBaseFragment.TYPE_WECHAT:
                    setNumber(map, i, tv_wechat, "微信");
                    break;
                case ImportBaseFragment.TYPE_QQ:
                    setNumber(map, i, tv_qq, "QQ");
                    break;
                case ImportBaseFragment.TYPE_SYSTEM:
                    setNumber(map, i, tv_local_record, "系统录音");
                    break;
                case ImportBaseFragment.TYPE_OTHER:
                    setNumber(map, i, tv_other_file, "其他文件");
                    break;
            }
        }
    }

}
