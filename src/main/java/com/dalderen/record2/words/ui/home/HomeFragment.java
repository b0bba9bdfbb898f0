/*
 * Shows the home screen: a vertical list of recordings preceded by a header holding a banner and
 * shortcut rows. initData asks the presenter for records, and showRecordData copies the result
 * into the list the adapter reads. An event bus message with HOME_CODE triggers the same reload,
 * and the banner's auto-play is started in onResume and stopped in onPause. Tapping a row opens
 * RecordPlayActivity for that row's file path, while banner taps open BuyVipActivity.
 */
package com.dalderen.record2.words.ui.home;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.r.mvp.cn.root.IMvpPresenter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.adapter.BGABannerAdapter;
import com.dalderen.record2.words.base.BaseFragment;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.dialog.CustomIndicatorView;
import com.dalderen.record2.words.ui.account.presenter.LoginPresenter;
import com.dalderen.record2.words.ui.home.contract.HomeContract;
import com.dalderen.record2.words.ui.home.entity.HomeBean;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.ui.home.importrecord.RecordImportActivity;
import com.dalderen.record2.words.ui.home.presenter.HomePresenter;
import com.dalderen.record2.words.ui.home.recorder.RecordTranslatesActivity;
import com.dalderen.record2.words.ui.home.vip.BuyVipActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements HomeContract.IHomeView {

    @BindView(R.id.home_recycler_view)
    RecyclerView rv_home_view;
    private View headerView;
    private HeaderViewHolder viewHolder;
    private HomePresenter homePresenter = new HomePresenter();
    private HomeFragmentAdapter homeFragmentAdapter;
    /**
     * The adapter is given this same list object, so updates must change its contents in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<RecordBean> recordBeanList = new ArrayList<>();
    private LoginPresenter mLoginPresenter = new LoginPresenter();


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected View getContentView() {
        // Inflating with no parent means the root's layout_ attributes are not applied here.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        // Order matters: initRecordView creates viewHolder, and initBannerView dereferences it
        // straight away.
        initRecordView();
        initBannerView();
    }

    @Override
    protected void initData() {
        homePresenter.getRecordData();
    }

    @Override
    protected IMvpPresenter[] getPresenterArray() {
        return new IMvpPresenter[]{homePresenter};
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * An inner class, so row click handlers can reach the fragment's mContext through
     * HomeFragment.this.
     */
    public class HomeFragmentAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

        private List<RecordBean> data;

        public HomeFragmentAdapter(int layoutResId, List<RecordBean> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, RecordBean record) {
            helper.setImageResource(R.id.iv_home_icon, record.getImageRes());
            helper.setText(R.id.tv_record_name, record.getRecordName());
            helper.setText(R.id.tv_record_time, record.getRecordTime());
            helper.setText(R.id.tv_record_size, record.getFileSize());
            helper.setText(R.id.tv_record_duration, record.getDuration());

            View view = helper.getView(R.id.rl_outer);
            view.setOnClickListener(v -> {
                RecordPlayActivity.start(HomeFragment.this.mContext, record.getFilePath());
            });
        }
    }

    /**
     * Non-static so its click handler can use the fragment's mContext; ButterKnife.bind fills the
     * three annotated fields and wires onViewClicked, leaving indicator unset.
     */
    public class HeaderViewHolder {
        @BindView(R.id.banner_middle_content)
        BGABanner mStackBanner;
        @BindView(R.id.ll_indicator_view)
        LinearLayout ll_indicator_view;
        @BindView(R.id.tv_verify)
        TextView tv_verify;
        /**
         * Not bound by ButterKnife; it stays null until initIndicatorView builds it, which is why
         * the page listener checks it.
         */
        CustomIndicatorView indicator;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.rl_home_import, R.id.rl_home_translate, R.id.tv_verify})
        public void onViewClicked(View view) {
            // Only the import and translate ids have a case; any other id, tv_verify included,
            // leaves the switch with no action.
            switch (view.getId()) {
                case R.id.rl_home_import:
                    RecordImportActivity.start(mContext);
                    break;

                case R.id.rl_home_translate:
                    RecordTranslatesActivity.start(mContext);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-play runs only while the fragment is resumed; the null check covers the
        // field being cleared when the holder's binding is unbound.
        if (viewHolder.mStackBanner != null) {
            viewHolder.mStackBanner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewHolder.mStackBanner != null) {
            viewHolder.mStackBanner.stopAutoPlay();
        }
    }

    private void bindBannerData() {
    }

    @Override
    public LifecycleProvider getRxLifecycle() {
        return this;
    }

    @Override
    public void showResult(HomeBean bean) {
        bindBannerData();
    }

    @Override
    public void showRecordData(List<RecordBean> fileBeanList) {
        // Clearing and refilling keeps the list shared with the adapter; an empty result leaves
        // only the header row, and notifyDataSetChanged redraws every row.
        recordBeanList.clear();
        recordBeanList.addAll(fileBeanList);
        homeFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String msg) {
        bindBannerData();
    }

    private void initRecordView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home_view.setLayoutManager(linearLayoutManager);
        // Passing the RecyclerView as parent with attachToRoot false gives the header layout
        // params from the list without adding it; the adapter adds it below.
        headerView = getLayoutInflater().inflate(R.layout.header_home, rv_home_view, false);
        viewHolder = new HeaderViewHolder(headerView);
        homeFragmentAdapter = new HomeFragmentAdapter(R.layout.item_home_record, recordBeanList);
        // With a header registered, the header takes adapter position 0 and record rows follow it.
        homeFragmentAdapter.addHeaderView(headerView);
        rv_home_view.setAdapter(homeFragmentAdapter);
    }

    private void initBannerView() {
        // Clicks on the banner view itself and on individual banner items both open
        // BuyVipActivity; the item delegate ignores the model and position it receives.
        viewHolder.mStackBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyVipActivity.start(mContext);
            }
        });
        viewHolder.mStackBanner.setAdapter(new BGABannerAdapter(mContext, BGABannerAdapter.CORNERIMG));
        viewHolder.mStackBanner.setDelegate((banner, itemView, model, position) -> {
            BuyVipActivity.start(mContext);
        });
        viewHolder.mStackBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with the banner page; before the indicator exists,
                // page changes are ignored.
                if (viewHolder.indicator != null) {
                    viewHolder.indicator.changeIndicator(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initIndicatorView(int count) {
        // Existing children are removed first, so calling this again replaces the indicator
        // instead of adding a second one.
        viewHolder.ll_indicator_view.removeAllViews();
        Drawable checkedDrawable = getResources().getDrawable(R.drawable.indicator_corner_checked);
        Drawable uncheckedDrawable = getResources().getDrawable(R.drawable.indicator_corner_unchecked);
        // Built with the given count, position 0 selected, the checked drawable for the selection
        // and the unchecked one for the rest.
        viewHolder.indicator = new CustomIndicatorView.Builder()
                .setContext(mContext)
                .setIndicatorCount(count)
                .setSelectPosition(0)
                .setSelectColor(checkedDrawable)
                .setNormalColor(uncheckedDrawable)
                .setNormalAlpha(1f)
                .builder();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        viewHolder.indicator.setLayoutParams(params);
        viewHolder.ll_indicator_view.addView(viewHolder.indicator);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<String> event) {
        // Null events are ignored; only an event whose code is HOME_CODE reloads the records, and
        // MAIN delivery means the presenter call starts on the main thread.
        if (event == null) {
            return;
        }
        if (event.getCode() == EventCode.HOME_CODE) {
            homePresenter.getRecordData();
        }
    }

}
