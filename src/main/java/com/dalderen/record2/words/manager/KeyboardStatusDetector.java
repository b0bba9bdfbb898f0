/*
 * Adds a global-layout listener to the given view. On each layout pass it compares the visible
 * window frame with the root view height to decide whether the soft keyboard is up. Only a change
 * of that boolean reaches the listener, which can be set before or after registering because it is
 * read at each pass.
 */
package com.dalderen.record2.words.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：窗口可见区域比根布局矮出四分之一以上即视为键盘弹出，
 * 状态变化时通知监听者。
 */
public class KeyboardStatusDetector {

    private KeyboardVisibilityListener mVisibilityListener;
    /**
     * Starts false, so a first layout with the keyboard already up reports true once.
     */
    private boolean mKeyboardVisible = false;

    public KeyboardStatusDetector registerActivity(Activity activity) {
        return registerView(activity.findViewById(android.R.id.content));
    }

    public KeyboardStatusDetector registerView(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int rootHeight = view.getRootView().getHeight();
                int heightDiff = rootHeight - rect.height();
                // Example: a root of 2000 px and a visible frame of 1400 px give a 600 px gap,
                // which is above 2000/4 = 500, so the keyboard counts as visible; a 300 px gap
                // does not.
                boolean visible = heightDiff > rootHeight / 4;
                if (visible != mKeyboardVisible) {
                    mKeyboardVisible = visible;
                    if (mVisibilityListener != null) {
                        mVisibilityListener.onVisibilityChanged(visible);
                    }
                }
            }
        });
        return this;
    }

    public KeyboardStatusDetector setmVisibilityListener(KeyboardVisibilityListener listener) {
        this.mVisibilityListener = listener;
        return this;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
