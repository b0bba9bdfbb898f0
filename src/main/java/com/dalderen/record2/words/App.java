/*
 * Holds process-wide state for the app. onCreate stores the application context, points RHttp at
 * Url.BASE_URL and restores a saved User. The static accessors then hand that context, the package
 * list, the sort choice and the current path to the rest of the program. They depend on onCreate
 * having run first, since getSortMethod reads ACache through mContext.
 */
package com.dalderen.record2.words;

import android.app.Application;
import android.content.Context;

import com.r.http.cn.RHttp;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.base.SortCodeEnum;
import com.dalderen.record2.words.biz.Url;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.home.entity.PackageInfoBean;
import com.dalderen.record2.words.utils.ACache;
import com.dalderen.record2.words.utils.SaveObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时设置服务器地址，并把上次保存的用户(user_key)恢复到 User.instance()。
 * 另外保存会员套餐列表和导入目标目录(curPath，空为录音根目录)。
 */
public class App extends Application {
    private static Context mContext;
    private static List<PackageInfoBean.InfoData> packageInfoBeans = new ArrayList<>();
    private static String curPath = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        RHttp.init(Url.BASE_URL);
        // Anything under USER_KEY that is not a User leaves User.instance() untouched, because a
        // missing entry (null) also fails instanceof.
        Object saved = new SaveObjectUtils(mContext).getObject(Constants.USER_KEY);
        if (saved instanceof User) {
            User.setInstance((User) saved);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static List<PackageInfoBean.InfoData> getPackageInfoBeans() {
        return packageInfoBeans;
    }

    public static void setPackageInfoBeans(List<PackageInfoBean.InfoData> list) {
        packageInfoBeans = list;
    }

    /**
     * 文件排序方式：SortDialogFragment 存在 ACache 的 Constants.SORT_KEY 下，没有选过时为默认排序
     */
    public static SortCodeEnum getSortMethod() {
        Object sort = ACache.get(mContext).getAsObject(Constants.SORT_KEY);
        // A missing or differently typed cache entry falls through to SORT_BY_EMPTY, so callers
        // never get null.
        if (sort instanceof SortCodeEnum) {
            return (SortCodeEnum) sort;
        }
        return SortCodeEnum.SORT_BY_EMPTY;
    }

    public static String getCurPath() {
        return curPath;
    }

    public static void setCurPath(String path) {
        curPath = path;
    }
}
