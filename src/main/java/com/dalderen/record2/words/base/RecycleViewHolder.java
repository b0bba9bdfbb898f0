/*
 * Wraps one list item view for a RecyclerView adapter and offers chained setters that fill its
 * child views by resource id. The static get either inflates a new item and builds a holder for
 * it, or recovers the holder already stored in an existing view's tag, so each view stays paired
 * with one holder. Every id-based setter goes through getView, which searches for a child once and
 * then serves it from a SparseArray cache, and each setter returns this so calls can be chained.
 * Image loading is handed to Glide or to GlideEngine.
 */
package com.dalderen.record2.words.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalderen.record2.words.core.bitmap.GlideEngine;

public class RecycleViewHolder extends RecyclerView.ViewHolder {
    //ViewHolder中的每一个子View均由SparseArray进行存储
    private SparseArray<View> mViews;
    //当前的一些上下文环境
    private Context mContext;
    //item布局的layoutId
    private int mLayoutId;
    //item的View
    private View mConvertView;
    //item位置
    private int mPosition;

    public RecycleViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.mContext = context;
        this.mConvertView = itemView;
        this.mPosition = position;
        mViews = new SparseArray<>();
        // The tag is how get finds this holder again when the same view is passed back in; without
        // it the reuse branch would read null.
        mConvertView.setTag(this);
    }

    /**
     * Returns the position last recorded, not a live adapter position.
     */
    public int getMPostion() {
        return mPosition;
    }

    private int dp2px(int value) {
        // applyDimension returns a float and the cast truncates: at density 2.0, dp2px(5) is 10,
        // while at density 1.5 it is 7.5, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * 绑定RecycleView.ViewHolder并获取其内部控件
     */
    public static RecycleViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A null view means a fresh item; attachToRoot false lets the parent's layout params apply
        // to the root without adding it, leaving that to RecyclerView.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            RecycleViewHolder holder = new RecycleViewHolder(context, itemView, parent, position);
            // The layout id is recorded only on this branch; a reused holder keeps the id from
            // when it was first inflated.
            holder.mLayoutId = layoutId;
            return holder;
        } else {
            // A non-null view must be one built by this class, since its tag is cast back to a
            // holder; another tag type throws ClassCastException and a missing tag fails on the
            // next line.
            RecycleViewHolder holder = (RecycleViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        // The cast at the end is unchecked, so asking for the wrong view type fails with
        // ClassCastException at the caller's assignment, not inside this method.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取ConvertView
     */
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 为TextView设置字符串
     */
    public RecycleViewHolder setText(int viewId, String text) {
        // Null or empty text clears the view too, so a reused item never keeps the old row's text.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public RecycleViewHolder setTextSize(int viewId, int size) {
        TextView textView = getView(viewId);
        // size is a dimension resource id, not a number: getDimensionPixelSize resolves it to
        // whole pixels, and passing COMPLEX_UNIT_PX stops TextView from scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(size));
        return this;
    }

    /**
     * 设置带不同颜色的字体
     *
     * @param viewId 目标TextView的ID
     * @param text   颜色处理后的SpannableString文本
     * @return 此ViewHolder对象
     */
    public RecycleViewHolder setSpannableText(int viewId, SpannableString text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public RecycleViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * 为TextView设置左图片
     */
    public RecycleViewHolder setTextImageResourse(TextView textView, int resId) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds nothing would show. Only the left slot is filled
        // and the other three are cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    //-------------------------------------------图片的加载、圆形、圆角等处理-------------------------

    /**
     * 为ImageView设置图片
     */
    public RecycleViewHolder setImageByUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        //加载图片
        GlideEngine.createGlideEngine().loadImage(mContext, url, imageView);
        return this;
    }

    /**
     * 加载圆角图片
     */
    public RecycleViewHolder setCornerImageByUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        //加载圆角图片
        GlideEngine.createGlideEngine().loadRoundedImageView(mContext, url, imageView);
        return this;
    }

    /**
     * 加载圆形图片
     */
    public RecycleViewHolder setCircleImageByUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // Glide loads asynchronously, so the circle-cropped image appears after this method has
        // returned.
        Glide.with(mContext).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public RecycleViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public RecycleViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    /**
     * 为View设置背景颜色
     */
    public RecycleViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 为View设置背景资源
     */
    public RecycleViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public RecycleViewHolder setBackground(int viewId, Drawable background) {
        View view = getView(viewId);
        view.setBackground(background);
        return this;
    }

    /**
     * 为TextView设置字体颜色
     */
    public RecycleViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public RecycleViewHolder setHeight(int viewId, int height) {
        View view = getView(viewId);
        // height is in raw pixels, unlike setLayoutParams, and the view's params must be
        // RelativeLayout ones or the cast throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        // Setting the params back is what requests a new layout; changing the field alone would
        // not be picked up.
        view.setLayoutParams(params);
        return this;
    }

    /**
     * 为TextView设置字体颜色，资源文件
     */
    public RecycleViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // textColorRes is a color resource id, resolved here to the ARGB value that setTextColor
        // needs.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public RecycleViewHolder setAlpha(int viewId, float value) {
        // View.setAlpha exists only from API 11, hence the check before calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            // fillAfter keeps the final alpha once the zero-length animation ends; without it the
            // view would return to its previous look.
            alpha.setFillAfter(true);
            this.getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置view的显示和隐藏
     */
    public RecycleViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding uses GONE, so the view also gives up its space in the layout instead of leaving a
        // blank gap.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 动态设置 View 高度和上边距
     */
    public RecycleViewHolder setLayoutParams(View view, int height, int top) {
        // height and top are in dp; the left margin is fixed at 5dp and the right and bottom
        // margins are zeroed. At density 2.0, a call with 40 and 8 gives height 80px, top 16px and
        // left 10px. The view's params must be LinearLayout ones or the cast throws.
        int h = dp2px(height);
        int t = dp2px(top);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = h;
        lp.setMargins(dp2px(5), t, 0, 0);
        view.setLayoutParams(lp);
        return this;
    }

    /**
     * 用于设置TextView中的某些字符串支持点击
     */
    public RecycleViewHolder linkify(int viewId) {
        // Linkify scans the text the view holds now, so call this after setText; text set later is
        // not linked.
        Linkify.addLinks((TextView) getView(viewId), Linkify.ALL);
        return this;
    }

    /**
     * 设置字体
     */
    public RecycleViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // OR-ing the flag adds subpixel positioning while keeping the view's other paint
            // flags; with no ids given the loop does nothing.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度条进度
     */
    public RecycleViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        // ProgressBar clamps the value to its current range, so a value above max shows as full.
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条总进度和当前进度
     */
    public RecycleViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // max is set before progress because ProgressBar clamps progress to the current max: with
        // old max 100, a call with progress 300 and max 500 would otherwise keep progress at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条最大
     */
    public RecycleViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 为View设置tag
     */
    public RecycleViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        // Only the child view is tagged; the item view's own tag stays the holder, which get
        // relies on.
        view.setTag(tag);
        return this;
    }

    public RecycleViewHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // key must be an id resource, since View.setTag rejects other keys with
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 为CheckBox设置check状态
     */
    public RecycleViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, as CheckBox does; otherwise the cast throws.
        Checkable checkable = getView(viewId);
        checkable.setChecked(checked);
        return this;
    }

    /**
     * 为View设置点击监听器
     */
    public RecycleViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RecycleViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public RecycleViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public void updatePosition(int position) {
        // Lets the adapter refresh the stored position without going through get.
        mPosition = position;
    }

    public int getLayoutId(){
        // Returns 0 for a holder built with the constructor directly, since only get records the
        // layout id.
        return mLayoutId;
    }

}
