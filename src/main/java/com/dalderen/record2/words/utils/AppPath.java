/*
 * Builds directory paths on external storage. The app, music and compress getters create any
 * missing folder along the way, while the WeChat and QQ getters only build strings. Every call
 * works the path out again, and nothing is cached.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用用到的目录。应用目录在外部存储根目录下，以包名命名；录音放在其中的 music 目录。
 * 微信、QQ 目录为它们在外部存储上接收文件的目录，用于导入。
 */
public class AppPath {
    private Context mContext;

    public AppPath(Context context) {
        this.mContext = context;
    }

    /**
     * 应用目录，结尾不带分隔符
     */
    public String getAppPath() {
        // With no trailing separator, children are joined with File.separator; for package p the
        // result is <external root>/p.
        return mkdirs(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getPackageName());
    }

    /**
     * 录音目录，结尾带分隔符
     */
    public String getMusicPath() {
        // getAppPath runs first, so the parent folder exists before music is created; the result
        // is <external root>/p/music/.
        return mkdirs(getAppPath() + File.separator + "music") + File.separator;
    }

    /**
     * 压缩图片目录，结尾带分隔符
     */
    public String getCompressImgPath() {
        return mkdirs(getAppPath() + File.separator + "compress") + File.separator;
    }

    public String getWeChatPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download/";
    }

    public String getQQPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/QQfile_recv/";
    }

    /**
     * The result of mkdirs is not checked: the path comes back whether or not the folder now
     * exists.
     */
    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
