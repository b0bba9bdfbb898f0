/*
 * Keeps one shared list of weakly held activities: add appends an entry, and exit finishes those
 * that still exist and empties the list. The instance is created on the first getActivityManager
 * call.
 */
package com.dalderen.record2.words.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录一组界面，exit 时一并关闭（如裁剪完成后关闭播放和裁剪界面）
 */
public class ActivityManagerTool {

    private static ActivityManagerTool activityManager;
    /**
     * 只持有弱引用，已销毁的界面不会因登记而留在内存中
     */
    private final List<WeakReference<Activity>> mActivityList = new ArrayList<>();

    public static synchronized ActivityManagerTool getActivityManager() {
        if (activityManager == null) {
            activityManager = new ActivityManagerTool();
        }
        return activityManager;
    }

    public void add(Activity activity) {
        // The same activity added twice gets two entries. exit finishes it only once, because the
        // second check sees isFinishing.
        mActivityList.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有登记过且还未关闭的界面，并清空登记
     */
    public void exit() {
        // Works on a copy and clears the list first, so anything added while activities finish
        // stays for a later exit.
        List<WeakReference<Activity>> list = new ArrayList<>(mActivityList);
        mActivityList.clear();
        for (WeakReference<Activity> reference : list) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
