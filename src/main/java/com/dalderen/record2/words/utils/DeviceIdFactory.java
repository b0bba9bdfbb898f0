/*
 * Provides one identifier per install. The first constructor call loads a UUID string from private
 * SharedPreferences, or creates and saves a new one, and the shared instance returns that value
 * from then on.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成一个 UUID 并保存在本机，之后一直返回同一个值
 */
public class DeviceIdFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    private static DeviceIdFactory deviceIdFactory;
    private String uuid;

    public static DeviceIdFactory getInstance(Context context) {
        if (deviceIdFactory == null) {
            deviceIdFactory = new DeviceIdFactory(context);
        }
        return deviceIdFactory;
    }

    private DeviceIdFactory(Context context) {
        // Uses the application context, so the instance kept in the static field does not hold on
        // to the caller's Activity.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        uuid = prefs.getString(PREFS_DEVICE_ID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, uuid).apply();
        }
    }

    public String getDeviceUuid() {
        return uuid;
    }
}
