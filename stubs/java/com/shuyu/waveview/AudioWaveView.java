/*
 * Stand-in for the wave view library (com.shuyu.waveview), which no registry here serves.
 * Own code, written from the callers: a View that draws the volume values that a recorder or
 * player puts into getRecList() as vertical lines.
 */
package com.shuyu.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 波形控件：把 getRecList() 里的音量值（0..32767）画成竖线，最新的值在最右边。
 * 列表由录音/播放线程写入，读写都在列表上同步。
 */
public class AudioWaveView extends View {
    /**
     * 刷新间隔（毫秒）
     */
    private static final int REFRESH_INTERVAL = 50;

    private final ArrayList<Short> mRecList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Paint mLinePaint;
    private Paint mBasePaint;
    private int mOffset = 1;
    private boolean mDrawBase = true;
    private boolean mIsPause = false;
    private boolean mIsRunning = false;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsRunning) {
                return;
            }
            if (!mIsPause) {
                invalidate();
            }
            mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public AudioWaveView(Context context) {
        super(context);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.BLUE);
        mLinePaint.setStrokeWidth(1.5f);
        mBasePaint = new Paint();
        mBasePaint.setColor(Color.LTGRAY);
        mBasePaint.setStrokeWidth(1f);
    }

    /**
     * 数据源：录音或播放时把音量值加到这个列表里
     */
    public ArrayList<Short> getRecList() {
        return mRecList;
    }

    public void setLinePaint(Paint paint) {
        if (paint != null) {
            mLinePaint = paint;
            mBasePaint.setColor(paint.getColor());
        }
    }

    /**
     * 相邻两条竖线的水平间距（px）
     */
    public void setOffset(int offset) {
        mOffset = Math.max(1, offset);
    }

    /**
     * 是否在中间画一条基准线
     */
    public void setDrawBase(boolean drawBase) {
        mDrawBase = drawBase;
        invalidate();
    }

    /**
     * 暂停时停止刷新，画面停在当前位置
     */
    public void setPause(boolean pause) {
        mIsPause = pause;
        if (!pause) {
            invalidate();
        }
    }

    /**
     * 开始：清空旧数据并周期刷新
     */
    public void startView() {
        synchronized (mRecList) {
            mRecList.clear();
        }
        mIsPause = false;
        mIsRunning = true;
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler.post(mRefreshRunnable);
    }

    /**
     * 停止刷新，保留最后画出的波形
     */
    public void stopView() {
        mIsRunning = false;
        mHandler.removeCallbacks(mRefreshRunnable);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsRunning = false;
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float centerY = height / 2f;
        if (mDrawBase) {
            canvas.drawLine(0, centerY, width, centerY, mBasePaint);
        }
        short[] values;
        synchronized (mRecList) {
            values = new short[mRecList.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = mRecList.get(i);
            }
        }
        // 最新的值画在最右边，往左依次是更早的值
        float x = width - mOffset / 2f;
        for (int i = values.length - 1; i >= 0 && x >= 0; i--) {
            float half = Math.abs(values[i]) / 32767f * centerY;
            if (half < 1f) {
                half = 1f;
            }
            canvas.drawLine(x, centerY - half, x, centerY + half, mLinePaint);
            x -= mOffset;
        }
    }
}
