/*
 * Stores Serializable values on disk with Java serialization, one file per key. put and
 * getAsObject both find a key's file through newFile, so a read returns what was last written for
 * that key, and put replaces any earlier file. Errors are printed and swallowed: put returns
 * nothing, and getAsObject returns null. get builds a new instance on each call and creates the
 * folder if it is missing.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以文件保存可序列化对象的缓存，每个 key 一个文件，放在应用内部文件目录的 ACache 下
 * (不在缓存目录，清理缓存不会删掉录音的附加信息)。
 */
public class ACache {
    private File cacheDir;

    public static ACache get(Context context) {
        return new ACache(new File(context.getApplicationContext().getFilesDir(), "ACache"));
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public void put(String key, Serializable value) {
        File file = newFile(key);
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(value);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 没有该 key 或读取失败时返回 null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // The caller must cast the result. A stored class that no longer matches its
            // serialized form fails to deserialize and comes back as null.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private File newFile(String key) {
        // The key goes through MD5.md5 before it is used as the file name inside cacheDir.
        return new File(cacheDir, MD5.md5(key));
    }
}
