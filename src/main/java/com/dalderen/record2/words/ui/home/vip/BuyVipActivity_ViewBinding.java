/*
 * Binds BuyVipActivity's list, its two method icons and its buy button into the activity's fields.
 * Clicks from the buy button, the back button and both method rows all go to the single
 * onViewClicked. Views with listeners are kept in this object's fields so that unbind, which may
 * run only once, can detach them and clear the activity's fields.
 */
package com.dalderen.record2.words.ui.home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class BuyVipActivity_ViewBinding implements Unbinder {
    private BuyVipActivity target;

    private View view7f080101;
    private View view7f08013a;
    private View view7f080213;

    /**
     * Resolves views from the window decor view, so the activity's layout must already be set.
     */
    public BuyVipActivity_ViewBinding(BuyVipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BuyVipActivity_ViewBinding(final BuyVipActivity target, View source) {
        this.target = target;

        View view;
        // Throws if a required id is missing or the view has another type.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.iv_vip_wechat = Utils.findRequiredViewAsType(source, R.id.iv_vip_wechat, "field 'iv_vip_wechat'", ImageView.class);
        target.iv_vip_alipay = Utils.findRequiredViewAsType(source, R.id.iv_vip_alipay, "field 'iv_vip_alipay'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tv_buy' and method 'onViewClicked'");
        target.tv_buy = Utils.castView(view, R.id.tv_buy, "field 'tv_buy'", TextView.class);
        view7f080213 = view;
        // Debounced, so a quick double tap on tv_buy reaches onViewClicked once rather than
        // opening the pay dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button and both method rows are bound only for clicks. The activity has no
        // field for them, so only these view fields reference them.
        view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
        view7f08013a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClicked'");
        view7f080128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BuyVipActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.iv_vip_wechat = null;
        target.iv_vip_alipay = null;
        target.tv_buy = null;

        // Removing the listeners releases the anonymous handlers, which hold the target activity.
        view7f080213.setOnClickListener(null);
        view7f080213 = null;
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
        view7f08013a.setOnClickListener(null);
        view7f08013a = null;
        view7f080128.setOnClickListener(null);
        view7f080128 = null;
    }

    private View view7f080128;
}
