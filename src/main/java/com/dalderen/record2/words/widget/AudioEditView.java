/*
 * Draws an audio trim bar with a start thumb, an end thumb and a playback cursor, all kept as
 * millisecond times and converted to pixels only for drawing and touch. setDuration resets the
 * selection, updateCursor moves the cursor for playback or seeks, and touch drags move whichever
 * handle ACTION_DOWN picked. Each change reaches the listener as a ScrollInfo snapshot of the
 * current times. When the cursor reaches the end thumb, it is sent back to the selection start.
 * Until setDuration gives a positive duration, no handles are drawn and touches and cursor updates
 * do nothing.
 */
package com.dalderen.record2.words.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 音频裁剪控件：一条时间线，两个滑块（裁剪的开始、结束），一个播放游标。
 * <p>
 * 时间线从 paddingLeft + 滑块半径 画到 宽度 - paddingRight - 滑块半径，按时长线性对应 0..duration 毫秒。
 * 滑块的圆形把手在下半部，游标的把手在上半部：按下的位置在下半部时优先拖滑块，在上半部时优先拖游标
 * （离把手的水平距离在 24dp 以内才算按中）。
 * 拖滑块回调 onScrollThumb，拖游标回调 onScrollCursor。游标总在两个滑块之间。
 */
public class AudioEditView extends View {

    /**
     * 拖动时间线的回调
     */
    public interface OnScrollListener {
        /**
         * 选区变了（拖了滑块），或播放时游标走到了结束滑块（此时 getIndexPx() == getEndPx()）
         */
        void onScrollThumb(ScrollInfo info);

        /**
         * 游标被拖动或跳到了新位置，应跳到 getIndexTime() 播放
         */
        void onScrollCursor(ScrollInfo info);
    }

    /**
     * 当前的选区和游标，时间单位毫秒，位置单位 px
     */
    public static class ScrollInfo {
        /**
         * Values are copied when the snapshot is made, so later drags do not change an info
         * already passed to a listener.
         */
        private final int startTime;
        private final int endTime;
        private final int indexTime;
        private final int endPx;
        private final int indexPx;

        ScrollInfo(int startTime, int endTime, int indexTime, int endPx, int indexPx) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.indexTime = indexTime;
            this.endPx = endPx;
            this.indexPx = indexPx;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getIndexTime() {
            return indexTime;
        }

        public int getEndPx() {
            return endPx;
        }

        public int getIndexPx() {
            return indexPx;
        }
    }

    /**
     * Identifies which handle the current gesture moves; it is chosen on ACTION_DOWN and kept
     * until up or cancel.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_START = 1;
    private static final int TOUCH_END = 2;
    private static final int TOUCH_CURSOR = 3;

    private Paint mLinePaint;
    private Paint mSelectPaint;
    private Paint mThumbPaint;
    private Paint mCursorPaint;

    /**
     * Pixel sizes set from dp in init: thumb radius 8dp, cursor radius 4dp and grab distance 24dp.
     */
    private float mThumbRadius;
    private float mCursorRadius;
    private float mTouchSlop;

    /**
     * 总时长、选区开始、选区结束、游标，单位毫秒
     */
    private int mDuration;
    /**
     * Every method that changes these keeps mStartTime <= mIndexTime <= mEndTime within
     * 0..mDuration.
     */
    private int mStartTime;
    private int mEndTime;
    private int mIndexTime;

    private int mTouchTarget = TOUCH_NONE;
    private OnScrollListener mOnScrollListener;

    public AudioEditView(Context context) {
        super(context);
        init();
    }

    public AudioEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 8 * density;
        mCursorRadius = 4 * density;
        mTouchSlop = 24 * density;

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(0xFFCCCCCC);
        mLinePaint.setStrokeWidth(2 * density);

        mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectPaint.setColor(0xFF4A90E2);
        mSelectPaint.setStrokeWidth(4 * density);

        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(0xFF4A90E2);
        mThumbPaint.setStrokeWidth(2 * density);

        mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorPaint.setColor(0xFFFF5A5A);
        mCursorPaint.setStrokeWidth(2 * density);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * 设置总时长（毫秒）：选区重置为整段，游标回到开头
     */
    public void setDuration(int duration) {
        // A negative duration becomes 0, which leaves the view inactive until a positive one is
        // set.
        mDuration = Math.max(0, duration);
        mStartTime = 0;
        mEndTime = mDuration;
        mIndexTime = 0;
        invalidate();
    }

    /**
     * 移动游标到 time（毫秒），游标不会超出选区。
     * fromUser 为 true（快进、快退）时回调 onScrollCursor；
     * 为 false（播放进度）时：走到结束滑块就回调 onScrollThumb（getIndexPx() == getEndPx()），
     * 然后游标回到选区开头；落在选区开头之前就移到开头并回调 onScrollCursor。
     */
    public void updateCursor(int time, boolean fromUser) {
        if (mDuration <= 0) {
            return;
        }
        if (fromUser) {
            // Seeks are clamped, so a fast-forward past the end thumb stops at it instead of
            // wrapping around.
            mIndexTime = clamp(time, mStartTime, mEndTime);
            invalidate();
            notifyCursor();
            return;
        }
        // When playback reaches or passes the end thumb, notifyThumb reports it and then moves the
        // cursor back to the selection start.
        if (time >= mEndTime) {
            mIndexTime = mEndTime;
            invalidate();
            notifyThumb();
        } else if (time < mStartTime) {
            mIndexTime = mStartTime;
            invalidate();
            notifyCursor();
        } else {
            mIndexTime = time;
            invalidate();
        }
    }

    private ScrollInfo getScrollInfo() {
        return new ScrollInfo(mStartTime, mEndTime, mIndexTime, timeToPx(mEndTime), timeToPx(mIndexTime));
    }

    private void notifyThumb() {
        // The snapshot is taken before the reset below, so the listener sees the cursor at the
        // end.
        ScrollInfo info = getScrollInfo();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollThumb(info);
        }
        // 游标到了结束滑块，播放回到选区开头
        if (info.getIndexPx() == info.getEndPx()) {
            // Pixels are compared rather than times, so a cursor within rounding of the end also
            // resets. For example, on a 200 px track for 10000 ms, 9990 ms and 10000 ms both map
            // to 208 px.
            mIndexTime = mStartTime;
            invalidate();
        }
    }

    private void notifyCursor() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollCursor(getScrollInfo());
        }
    }

    /**
     * The track ends are inset by the thumb radius, so a thumb at 0 or at mDuration is drawn fully
     * inside the padding.
     */
    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - mThumbRadius - trackLeft();
    }

    /**
     * 时间对应的横坐标；还没有宽度时按 1 毫秒 1px 算
     */
    private int timeToPx(int time) {
        float width = trackWidth();
        if (width <= 0 || mDuration <= 0) {
            return time;
        }
        // Maps time linearly onto the track. For example, with padding 0, an 8 px thumb radius and
        // a width of 216, the track runs from 8 to 208, and 2500 of 10000 ms maps to 8 + 2500 *
        // 200 / 10000 = 58.
        return Math.round(trackLeft() + (float) time * width / mDuration);
    }

    private int pxToTime(float x) {
        float width = trackWidth();
        if (width <= 0 || mDuration <= 0) {
            return 0;
        }
        // Reverses timeToPx and clamps the result, so a touch beyond either end of the track gives
        // 0 or mDuration. In the same example, 58 px maps back to 2500 ms.
        return clamp(Math.round((x - trackLeft()) * mDuration / width), 0, mDuration);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is eight thumb radii (64dp); resolveSize still lets an exact or
        // tighter parent limit win.
        int defaultHeight = (int) (mThumbRadius * 8);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = left + trackWidth();
        // The track sits at the vertical center. Handle lines run from top to bottom, which are
        // inset so the cursor dot and the thumb circles stay inside the padding.
        float centerY = getHeight() / 2f;
        float top = getPaddingTop() + mCursorRadius;
        float bottom = getHeight() - getPaddingBottom() - mThumbRadius;
        canvas.drawLine(left, centerY, right, centerY, mLinePaint);
        if (mDuration <= 0) {
            return;
        }
        float startX = timeToPx(mStartTime);
        float endX = timeToPx(mEndTime);
        float indexX = timeToPx(mIndexTime);
        // 选区
        canvas.drawLine(startX, centerY, endX, centerY, mSelectPaint);
        // 两个滑块：竖线加下方的圆形把手
        canvas.drawLine(startX, top, startX, bottom, mThumbPaint);
        canvas.drawCircle(startX, bottom, mThumbRadius, mThumbPaint);
        canvas.drawLine(endX, top, endX, bottom, mThumbPaint);
        canvas.drawCircle(endX, bottom, mThumbRadius, mThumbPaint);
        // 游标：竖线加上方的圆点
        canvas.drawLine(indexX, top, indexX, bottom, mCursorPaint);
        canvas.drawCircle(indexX, top, mCursorRadius, mCursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty view pass touches on to its parent.
        if (!isEnabled() || mDuration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchTarget = findTouchTarget(x, event.getY());
                // Declining ACTION_DOWN means the rest of this gesture is not delivered to this
                // view.
                if (mTouchTarget == TOUCH_NONE) {
                    return false;
                }
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the drag once a handle is grabbed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTarget(x);
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is applied before the target is cleared, so a quick tap also
                // moves the grabbed handle to the finger.
                moveTarget(x);
                mTouchTarget = TOUCH_NONE;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTouchTarget = TOUCH_NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int findTouchTarget(float x, float y) {
        float toStart = Math.abs(x - timeToPx(mStartTime));
        float toEnd = Math.abs(x - timeToPx(mEndTime));
        float toCursor = Math.abs(x - timeToPx(mIndexTime));
        int thumb = TOUCH_NONE;
        float toThumb = Float.MAX_VALUE;
        // Among the thumbs within reach, the nearer one wins. For example, with start at 100 px
        // and end at 110 px, x = 112 picks the end (2 px against 12 px). When both thumbs sit at
        // 100 px, x = 100 picks the end and x = 95 picks the start, so a stacked pair can be
        // pulled apart either way.
        if (toStart <= mTouchSlop) {
            thumb = TOUCH_START;
            toThumb = toStart;
        }
        // 两个滑块重叠时，按下点在右侧拖结束滑块
        if (toEnd <= mTouchSlop && (toEnd < toThumb || (toEnd == toThumb && x >= timeToPx(mEndTime)))) {
            thumb = TOUCH_END;
        }
        boolean cursor = toCursor <= mTouchSlop;
        // A press in the lower half prefers a thumb and falls back to the cursor; a press in the
        // upper half does the reverse.
        if (y >= getHeight() / 2f) {
            return thumb != TOUCH_NONE ? thumb : (cursor ? TOUCH_CURSOR : TOUCH_NONE);
        }
        return cursor ? TOUCH_CURSOR : thumb;
    }

    private void moveTarget(float x) {
        // pxToTime already clamps to 0..mDuration, so only the limits set by the other thumb are
        // applied below.
        int time = pxToTime(x);
        switch (mTouchTarget) {
            case TOUCH_START:
                // A thumb cannot pass the other thumb, but the two may meet, leaving an empty
                // selection.
                mStartTime = Math.min(time, mEndTime);
                onThumbMoved();
                break;
            case TOUCH_END:
                mEndTime = Math.max(time, mStartTime);
                onThumbMoved();
                break;
            case TOUCH_CURSOR:
                mIndexTime = clamp(time, mStartTime, mEndTime);
                invalidate();
                notifyCursor();
                break;
            default:
                break;
        }
    }

    /**
     * 滑块动了：游标被挤到选区边上时，播放位置也跟着跳过去
     */
    private void onThumbMoved() {
        int oldIndex = mIndexTime;
        mIndexTime = clamp(mIndexTime, mStartTime, mEndTime);
        invalidate();
        // info is taken before notifyThumb. If the clamped cursor lands on the end thumb,
        // notifyThumb reports it and resets the cursor to the start, and the stale info then skips
        // onScrollCursor.
        ScrollInfo info = getScrollInfo();
        notifyThumb();
        // Otherwise the cursor gets onScrollCursor only if the clamp actually moved it, for
        // example when the start thumb is dragged past it.
        if (info.getIndexPx() != info.getEndPx() && mIndexTime != oldIndex) {
            notifyCursor();
        }
    }
}
