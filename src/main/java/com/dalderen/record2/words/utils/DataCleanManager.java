/*
 * Reports and clears this app's cache usage. getTotalCacheSize sums the internal and external
 * cache directories recursively and formats the byte count, and clearAllCache empties both
 * directories but keeps the directories themselves. getVersionCode reads the installed package's
 * version code. All methods are static and share no state, so they can be called in any order.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.math.BigDecimal;

/**
 * 版本号与缓存(内部缓存目录和外部缓存目录)的大小、清理
 */
public class DataCleanManager {

    /**
     * Throws NameNotFoundException if the package manager cannot find a package under the
     * context's own package name.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; getFolderSize then
        // returns 0, so the total is just the internal size.
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory's contents are removed first because File.delete only removes empty
                // directories.
                deleteDir(child);
            }
            child.delete();
        }
    }

    /**
     * Sums file lengths depth-first; a missing path, or a directory that cannot be listed, counts
     * as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小，例如 1536 字节为 "1.50KB"，不足 1KB 为 "0kb"
     */
    private static String getFormatSize(double size) {
        // Divides by 1024 at each step and uses the first unit whose value is under 1024. For
        // example, 3,145,728 bytes gives 3072 KB, then 3 MB, so the result is "3.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0kb";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
