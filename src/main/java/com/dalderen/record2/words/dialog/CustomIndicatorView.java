/*
 * Row of indicator dots built once from a Builder. The constructor adds one ImageView per count
 * with 3dp side margins and marks the start position. changeIndicator later shows the selected dot
 * with the select drawable at full opacity and the rest with the normal drawable at normalAlpha.
 * The dot count is fixed at build time.
 */
package com.dalderen.record2.words.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalderen.record2.words.utils.CommonUtils;

/**
 * 轮播图的页码指示器：一排圆点，选中的一个用选中图，其余用普通图和普通透明度。
 * 通过 Builder 创建。
 */
public class CustomIndicatorView extends LinearLayout {

    private int mIndicatorCount;
    private Drawable mSelectDrawable;
    private Drawable mNormalDrawable;
    private float mNormalAlpha;

    private CustomIndicatorView(Builder builder) {
        super(builder.context);
        mIndicatorCount = builder.indicatorCount;
        mSelectDrawable = builder.selectDrawable;
        mNormalDrawable = builder.normalDrawable;
        mNormalAlpha = builder.normalAlpha;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = CommonUtils.dp2px(builder.context, 3);
        for (int i = 0; i < mIndicatorCount; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(new ImageView(builder.context), params);
        }
        // Marking the start position here means the row shows a selection as soon as it is built.
        changeIndicator(builder.selectPosition);
    }

    /**
     * 切换选中的圆点；轮播位置超出个数时取余
     */
    public void changeIndicator(int position) {
        // A count of zero or less returns early, which also avoids a modulo by zero below.
        if (mIndicatorCount <= 0) {
            return;
        }
        // Example: with 4 dots, position 6 selects dot 2. A negative position gives a negative
        // remainder that matches no dot, so every dot is drawn as unselected.
        int select = position % mIndicatorCount;
        for (int i = 0; i < mIndicatorCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            boolean isSelect = i == select;
            // 每个圆点各用一份 Drawable，同一个 Drawable 不能同时给多个 View 使用
            imageView.setImageDrawable(copy(isSelect ? mSelectDrawable : mNormalDrawable));
            imageView.setAlpha(isSelect ? 1f : mNormalAlpha);
        }
    }

    private Drawable copy(Drawable drawable) {
        // A drawable without a constant state cannot be cloned and is used as is; null leaves the
        // dot without an image.
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        // mutate gives the copy state of its own, apart from the source drawable.
        return drawable.getConstantState().newDrawable(getResources()).mutate();
    }

    public static class Builder {
        private Context context;
        private int indicatorCount;
        private int selectPosition;
        private Drawable selectDrawable;
        private Drawable normalDrawable;
        /**
         * Defaults to 1, so unselected dots are fully opaque unless an alpha is set.
         */
        private float normalAlpha = 1f;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setIndicatorCount(int indicatorCount) {
            this.indicatorCount = indicatorCount;
            return this;
        }

        public Builder setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            return this;
        }

        public Builder setSelectColor(Drawable selectDrawable) {
            this.selectDrawable = selectDrawable;
            return this;
        }

        public Builder setNormalColor(Drawable normalDrawable) {
            this.normalDrawable = normalDrawable;
            return this;
        }

        public Builder setNormalAlpha(float normalAlpha) {
            this.normalAlpha = normalAlpha;
            return this;
        }

        /**
         * context must be set before this call, since the constructor passes it to LinearLayout
         * and dp2px.
         */
        public CustomIndicatorView builder() {
            return new CustomIndicatorView(this);
        }
    }
}
