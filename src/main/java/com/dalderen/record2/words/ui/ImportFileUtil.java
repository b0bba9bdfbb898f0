/*
 * Scans the device's external audio media store, sorted by title key, and turns qualifying entries
 * into RecordBean items for an import list. An entry qualifies only if its file still exists, its
 * path passes FileUtils.matchFileNameIsRecord, its size is at most 200 MiB and matchDuration
 * accepts it. Each kept item gets its display name, its date added passed through format, and its
 * formatted duration and size. The result is stored in the static list field and also returned.
 */
package com.dalderen.record2.words.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dalderen.record2.words.R;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.utils.FileUtils;
import com.dalderen.record2.words.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImportFileUtil {
    /**
     * Replaced by a new list on each getMusic call, so a reference taken earlier keeps the older
     * results.
     */
    public static List<RecordBean> list;
    public static List<RecordBean> getMusic(Context context) {
        list = new ArrayList<>();
        Cursor cursor =context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // MediaStore reports duration in milliseconds, which matchDuration and
                // FileUtils.formatDuration receive unchanged.
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                File file = new File(url);
                if(!file.exists()){
                    continue;
                }
                if (!FileUtils.matchFileNameIsRecord(url)) {
                    continue;
                }

                if (!matchFileSize(size)) {
                    continue;
                }
                if (!matchDuration(duration)) {
                    continue;
                }

                RecordBean songBean = new RecordBean();
                songBean.filePath = url;
                songBean.ImageRes = R.mipmap.icon_item_audio;
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                // Names over 30 characters keep only the text from index 20 on, behind a dot; a
                // 35-character name becomes a dot plus its last 15 characters.
                if(fileName.length()>30){
                    fileName = "."+fileName.substring(20,fileName.length());
                }
                songBean.recordName = fileName;

                long date_modified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
                long date_added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
                // DATE_ADDED is in seconds since the epoch, which format expects as a decimal
                // string.
                songBean.recordTime = format(""+date_added);
                LogUtils.i(fileName + "----123---" + date_added + "----" + date_modified + "-----" + duration);

                songBean.duration = FileUtils.formatDuration(duration);
                songBean.fileSize = FileUtils.formetFileSize(size);
                list.add(songBean);
            }
            cursor.close();
        }

    return list;
    }

    /**
     * 根据时间戳 返回时间格式
     */
    public static String format(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
        //秒转换成毫秒
        int seconds = Integer.parseInt(time);
        // Multiplying by 1000L makes the product a long, so a seconds value near the int limit
        // does not overflow.
        long millis = seconds * 1000L;
        return dateFormat.format(new Date(millis));
    }

    private static boolean matchDuration(long duration) {
        // Milliseconds become whole seconds and then whole hours, and only 3 or more whole hours
        // reject: 10799 s (2 h 59 m 59 s) gives 2 and passes, while 10800 s gives 3 and fails.
        duration = duration / 1000;
        if (duration / 3600 > 2) return false; // 时间超过2小时
        return true;
    }

    public static boolean matchFileSize(long size) {
        // 200 * 1024 * 1024 is 209715200 bytes and still fits in an int; a size exactly equal to
        // it passes.
        if (size > 200 * 1024 * 1024) return false;//文件大于200M
        return true;
    }


}
