/*
 * Stores and restores Serializable objects in a private SharedPreferences file. setObject
 * serializes the object with Java object streams, Base64-encodes the bytes and saves the string
 * under the key; getObject reverses those steps. Reading succeeds only if the same key and a
 * compatible class are used on both sides.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象按 key 存进 SharedPreferences(序列化后 Base64 编码)
 */
public class SaveObjectUtils {
    private static final String PREFS_NAME = "save_object";
    private SharedPreferences preferences;

    public SaveObjectUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * object 须实现 Serializable；为 null 时删除该 key
     */
    public void setObject(String key, Object object) {
        if (object == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            // Base64 turns the binary stream into text so it can be stored as a SharedPreferences
            // string.
            String value = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            preferences.edit().putString(key, value).apply();
        } catch (Exception e) {
            // On failure, such as a non-Serializable object, nothing is written and any earlier
            // value under the key stays.
            e.printStackTrace();
        }
    }

    /**
     * 没有该 key 或读取失败时返回 null
     */
    public <T> T getObject(String key) {
        String value = preferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            // The cast is unchecked because of erasure, so a stored object of another type fails
            // with ClassCastException where the caller assigns the result, not here.
            T object = (T) ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
