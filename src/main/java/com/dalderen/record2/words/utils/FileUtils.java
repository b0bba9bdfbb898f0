/*
 * File-system helpers for the recording app: creating folders under the app's music path,
 * deleting, moving and renaming files, splitting paths, and building the audio lists shown on
 * screen. The listing methods walk folders with File.listFiles and keep .mp3, .wav and .m4a files.
 * Each kept file becomes a RecordBean with a formatted size, a "yyyy/MM/dd HH:mm" modification
 * time and a duration read through MediaMetadataRetriever. Further fields come from ACache under a
 * key built from the file's last-modified millis. sortData then parses those formatted strings
 * back into dates and times to order the beans, so the formats written here and read there must
 * stay in step.
 */
package com.dalderen.record2.words.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.App;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.SortCodeEnum;
import com.dalderen.record2.words.ui.home.entity.RecordBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FileUtils {

    /**
     * Returns true when the music folder already exists or mkdirs creates it.
     */
    public static boolean creatBaseDir() {
        String musicPath = new AppPath(App.getContext()).getMusicPath();
        File parentFile = new File(musicPath);
        return parentFile.exists() ? true : parentFile.mkdirs();
    }

    /**
     * directoryPath is appended as-is to the music path. If that folder is taken, the method
     * recurses with a new name until one is free, and returns mkdirs' result for that name, which
     * the caller is not told. For example, "Rec" taken gives "Rec1", and "Rec1" taken gives
     * "Rec2".
     */
    public static boolean creatDir(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath)) {
            return false;
        }
        String baseDir = new AppPath(App.getContext()).getMusicPath() + directoryPath;
        File dirFile = new File(baseDir);
        if (dirFile.exists()) {
            // The whole given path is kept, so a nested folder's retry stays in its parent.
            String substring = directoryPath.substring(0, directoryPath.length() - 1);
            String lastName = directoryPath.substring(directoryPath.length() - 1, directoryPath.length());
            // Only the last character is checked, so a taken "Rec9" becomes "Rec10", and a taken
            // "Rec10" becomes "Rec11" (its final 0 bumped to 1).
            if (CommonUtils.isNumeric(lastName)) {
                int position = Integer.parseInt(lastName);
                position += 1;
                return creatDir(substring + position);
            } else {
                return creatDir(directoryPath + "1");
            }
        }
        return dirFile.mkdirs();
    }

    /**
     * Deletes only a regular file. A folder or a missing path returns false, and each outcome is
     * logged.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean result = false;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                result = true;
                LogUtils.i("删除单个文件" + filePath + "成功！");
            } else {
                LogUtils.i("删除单个文件" + filePath + "失败！");
            }
        } else {
            LogUtils.i("删除单个文件失败：" + filePath + "不存在！");
        }
        return result;
    }

    /**
     * Deletes the contents depth-first and then the folder itself. At the first child that can't
     * be removed it stops and returns false, and the remaining entries stay in place.
     */
    public static boolean deleteDirectory(String dir) {
        String dirPath = dir;
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }

        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * targetPath is treated as a folder, created if missing, and the file keeps its name inside
     * it. The result is renameTo's, and false also comes back when the source isn't an existing
     * regular file.
     */
    public static boolean moveFile(String sourcePath, String targetPath) {
        File file = new File(sourcePath);
        if (file.exists() && file.isFile()) {
            File dest = new File(targetPath);
            if (!dest.exists()) {
                dest.mkdirs();
            }
            return file.renameTo(new File(targetPath + File.separator + file.getName()));
        }
        return false;
    }

    public static boolean renameFile(String oldPath, String newPath) {
        // renameTo replaces an existing file, so a taken path (other than the old one) is refused.
        if (new File(newPath).exists() && !new File(newPath).equals(new File(oldPath))) {
            return false;
        }
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * Takes the text after the last '/' and strips the extension: "/a/b/song.mp3" gives "song". A
     * path with no '/' gives "", as does an empty one.
     */
    public static String getFileNameNoEx(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int point = filePath.lastIndexOf("/");
            if (point != -1) {
                filePath = filePath.substring(point + 1);
                point = filePath.lastIndexOf('.');
                return ((point > -1) && (point < (filePath.length()))) ?
                        filePath.substring(0, point) : filePath;
            }
        }
        return "";
    }

    /**
     * Everything before the last '/': "/a/b/song.mp3" gives "/a/b". Gives "" when there is no '/'.
     */
    public static String getFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int point = filePath.lastIndexOf("/");
            if (point != -1) {
                return filePath.substring(0, point);
            }
        }
        return "";
    }

    /**
     * Returns the text from the last '.' with the dot: "song.mp3" gives ".mp3". The dot may sit in
     * a folder name, so "/a.b/song" gives ".b/song".
     */
    public static String getFilePathEx(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int point = filePath.lastIndexOf('.');
            return ((point > -1) && (point < (filePath.length()))) ?
                    filePath.substring(point, filePath.length()) : "";
        }
        return "";
    }


    private final static String AUDIO_PCM_BASEPATH = "/pcm/";

    /**
     * Builds app path + "/pcm/" + name, adds ".pcm" if missing, and creates the folder. Example:
     * "take1" gives appPath + "/pcm/take1.pcm". Throws NullPointerException for a null or empty
     * name and IllegalStateException when external storage isn't mounted.
     */
    public static String getPcmFileAbsolutePath(String fileName) {
        String mAudioRawPath = "";
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        if (!isSdcardExit()) {
            throw new IllegalStateException("sd card no found");
        }
        if (isSdcardExit()) {
            if (!fileName.endsWith(".pcm")) {
                fileName = fileName + ".pcm";
            }
            String path = new AppPath(App.getContext()).getAppPath();
            String fileBasePath = path + AUDIO_PCM_BASEPATH;
            File file = new File(fileBasePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mAudioRawPath = fileBasePath + fileName;
        }
        return mAudioRawPath;
    }

    /**
     * Same pattern as the PCM path, but under the music path with ".wav". Only null is rejected,
     * so an empty name yields musicPath + ".wav".
     */
    public static String getWavFileAbsolutePath(String fileName) {
        String mAudioWavPath = "";
        if (fileName == null) {
            throw new NullPointerException("fileName can't be null");
        }
        if (!isSdcardExit()) {
            throw new IllegalStateException("sd card no found");
        }
        if (isSdcardExit()) {
            if (!fileName.endsWith(".wav")) {
                fileName = fileName + ".wav";
            }
            String path = new AppPath(App.getContext()).getMusicPath();
            File parentFile = new File(path);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            String fileBasePath = path;
            mAudioWavPath = fileBasePath + fileName;
        }
        return mAudioWavPath;
    }

    /**
     * True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
     */
    public static boolean isSdcardExit() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Home-screen list: a recursive scan of every subfolder, sorted with SORT_BY_EMPTY and cut to
     * at most 10 entries.
     */
    public static List<RecordBean> getHomeFiles(String path) {
        return getFiles(path, true, false, SortCodeEnum.SORT_BY_EMPTY);
    }

    /**
     * With listDirs true, top-level subfolders become list entries instead of being scanned.
     */
    public static List<RecordBean> getLibraryFiles(String path, boolean listDirs, SortCodeEnum sortCode) {
        return getFiles(path, false, listDirs, sortCode);
    }

    /**
     * Takes only the files directly in path, with no recursion and no extension filter, then
     * builds and sorts each bean the same way getInnerFile does.
     */
    public static List<RecordBean> getLibrarySecondFiles(String path, SortCodeEnum sortCode) {
        List<RecordBean> files = new ArrayList<>();
        File f = new File(path);
        File[] flist = f.listFiles();
        if (flist != null && flist.length > 0) {
            for (int i = 0; i < flist.length; i++) {
                File file = flist[i];
                if (file.isFile()) {
                    String fileName = file.getName();
                    String fileSize = formetFileSize(file);
                    String recordTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified());
                    String filePath = file.getAbsolutePath();
                    RecordBean rb = new RecordBean(R.mipmap.icon_item_audio, fileName, recordTime, fileSize, filePath);
                    rb.setTimemillie(file.lastModified());
                    long mediaDuration = getMediaDuration(filePath);
                    rb.setDuration(formatDuration(mediaDuration));
                    // Extra fields are keyed by last-modified millis. They follow a file only
                    // while its timestamp is unchanged, and two files with the same millis share
                    // one entry.
                    RecordBean obj = (RecordBean) ACache.get(App.getContext()).getAsObject(Constants.KEY_RECORD_EXTRA + file.lastModified());
                    if (obj != null) {
                        rb.setModifyTime(obj.getModifyTime());
                        rb.setShareLink(obj.getShareLink());
                        rb.setEditeContent(obj.getEditeContent());
                    }
                    rb.setFileLength(getFileLength(file));
                    files.add(rb);
                }
            }
        }
        sortData(files, sortCode);
        return files;
    }

    /**
     * Returns folder entries directly inside path as directory beans with an empty size string,
     * left unsorted.
     */
    public static List<RecordBean> getDirectory(String path) {
        List<RecordBean> files = new ArrayList<>();
        File f = new File(path);
        File[] flist = f.listFiles();
        if (flist != null && flist.length > 0) {
            for (int i = 0; i < flist.length; i++) {
                File file = flist[i];
                if (file.isDirectory()) {
                    String fileName = file.getName();
                    String fileSize = formetFileSize(file);
                    String recordTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified());
                    String filePath = file.getAbsolutePath();
                    RecordBean rb = new RecordBean(R.mipmap.icon_item_dir, fileName, recordTime, "", filePath, true);

                    files.add(rb);
                }
            }
        }

        return files;
    }

    /**
     * Returns an empty list for an empty path. The list is always sorted, and when isTen is set it
     * is trimmed to the first 10 entries.
     */
    public static List<RecordBean> getFiles(String path, boolean isTen, boolean listDirs, SortCodeEnum sortCode) {
        List<RecordBean> files = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return files;
        }
        LogUtils.i(path);
        files = getInnerFile(path, files, listDirs);
        if (isTen) {
            sortData(files, sortCode);
            if (files.size() > 10) {
                // subList returns a view backed by the full list, so changes to the result write
                // through to it.
                files = files.subList(0, 10);
            }
        } else {
            sortData(files, sortCode);
        }
        return files;
    }

    /**
     * Appends to the list passed in and returns that same list.
     */
    private static List<RecordBean> getInnerFile(String path, List<RecordBean> files, boolean listDirs) {
        File f = new File(path);
        File[] flist = f.listFiles();
        if (flist != null && flist.length > 0) {
            for (int i = 0; i < flist.length; i++) {
                File file = flist[i];
                String fileName = file.getName();
                String fileSize = formetFileSize(file);
                String recordTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified());
                String filePath = file.getAbsolutePath();
                if (file.isFile()) {
                    if (matchFileNameIsRecord(filePath)) {
                        RecordBean rb = new RecordBean(R.mipmap.icon_item_audio, fileName, recordTime, fileSize, filePath);
                        LogUtils.i(fileName + "----" + file.lastModified());
                        rb.setTimemillie(file.lastModified());
                        long duration = getMediaDuration(filePath);
                        rb.setDuration(formatDuration(duration));
                        RecordBean obj = (RecordBean) ACache.get(App.getContext()).getAsObject(Constants.KEY_RECORD_EXTRA + file.lastModified());
                        if (obj != null) {
                            rb.setModifyTime(obj.getModifyTime());
                            rb.setShareLink(obj.getShareLink());
                            rb.setEditeContent(obj.getEditeContent());
                        }
                        rb.setFileLength(getFileLength(file));
                        files.add(rb);
                    }
                } else {
                    if (listDirs) {
                        RecordBean rb = new RecordBean(R.mipmap.icon_item_dir, fileName, recordTime, "", filePath, true);
                        files.add(rb);
                    } else {
                        // The recursive call passes false, so below the first level every
                        // subfolder is scanned, and its files land in the same list.
                        getInnerFile(filePath, files, false);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Recursively gathers audio files that pass matchFileSize and matchDuration into the caller's
     * list, with no sorting. Duration is read for every entry before the type check, and
     * getMediaDuration returns 0 for a folder.
     */
    public static List<RecordBean> getImportList(String path, List<RecordBean> files) {
        File f = new File(path);
        File[] flist = f.listFiles();
        if (flist != null && flist.length > 0) {
            for (int i = 0; i < flist.length; i++) {
                File file = flist[i];
                String fileName = file.getName();
                String fileSize = formetFileSize(file);
                String recordTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified());
                String filePath = file.getAbsolutePath();
                long duration = getMediaDuration(filePath);
                if (file.isFile()) {
                    if (matchFileNameIsRecord(filePath) && matchFileSize(file) && matchDuration(duration)) {
                        RecordBean rb = new RecordBean(R.mipmap.icon_item_audio, fileName, recordTime, fileSize, filePath);
                        LogUtils.i(fileName + "----" + file.lastModified() + "----" + duration);
                        rb.setTimemillie(file.lastModified());
                        rb.setDuration(formatDuration(duration));
                        RecordBean obj = (RecordBean) ACache.get(App.getContext()).getAsObject(Constants.KEY_RECORD_EXTRA + file.lastModified());
                        if (obj != null) {
                            rb.setModifyTime(obj.getModifyTime());
                            rb.setShareLink(obj.getShareLink());
                            rb.setEditeContent(obj.getEditeContent());
                        }
                        rb.setFileLength(getFileLength(file));
                        files.add(rb);
                    }
                } else {
                    getImportList(filePath, files);
                }
            }
        }
        return files;
    }

    /**
     * Sorts the list in place. Folder entries go first, and files follow in the order given by
     * sortCode.
     */
    private static void sortData(List<RecordBean> list, SortCodeEnum sortCode) {
        Collections.sort(list, new Comparator<RecordBean>() {
            @Override
            public int compare(RecordBean o1, RecordBean o2) {
                Date d1 = stringToDate(o1.getRecordTime());
                Date d2 = stringToDate(o2.getRecordTime());
                Date duration1 = null;
                Date duration2 = null;
                if (!TextUtils.isEmpty(o1.getDuration())) {
                    duration1 = stringToTime(o1.getDuration());
                }
                if (!TextUtils.isEmpty(o2.getDuration())) {
                    duration2 = stringToTime(o2.getDuration());
                }
                long len1 = o1.getFileLength();
                long len2 = o2.getFileLength();
                boolean isDirs1 = o1.isDirs();
                boolean isDirs2 = o2.isDirs();
                if (isDirs1 && !isDirs2) {
                    return -1;
                }
                if (!isDirs1 && isDirs2) {
                    return 1;
                }
                // Two folders compare equal, so they keep their incoming order because
                // Collections.sort is stable.
                if (isDirs1 && isDirs2) {
                    return 0;
                }
                switch (sortCode) {
                    // Entries that have a parsed modify time come first, newest first. The rest
                    // fall back to record time, newest first. Record times carry only minutes, so
                    // files from the same minute tie.
                    case SORT_BY_EMPTY:
                        Date modifyTime1 = null;
                        Date modifyTime2 = null;
                        if (!TextUtils.isEmpty(o1.getModifyTime())) {
                            modifyTime1 = stringToDates(o1.getModifyTime());
                        }
                        if (!TextUtils.isEmpty(o2.getModifyTime())) {
                            modifyTime2 = stringToDates(o2.getModifyTime());
                        }
                        if (modifyTime1 != null && modifyTime2 == null) {
                            return -1;
                        }
                        if (modifyTime1 == null && modifyTime2 != null) {
                            return 1;
                        }
                        if (modifyTime1 != null && modifyTime2 != null) {
                            return modifyTime2.compareTo(modifyTime1);
                        }
                        return d2.compareTo(d1);
                    // A null date (an unparsable time string) sorts first in ascending order and
                    // last in the descending case below.
                    case SORT_BY_CREATE_TIME_UP:
                        if (d1 != null && d2 == null) {
                            return 1;
                        }
                        if (d1 == null && d2 != null) {
                            return -1;
                        }
                        return d1.compareTo(d2);
                    case SORT_BY_CREATE_TIME_DOWN:
                        if (d1 != null && d2 == null) {
                            return -1;
                        }
                        if (d1 == null && d2 != null) {
                            return 1;
                        }
                        return d2.compareTo(d1);
                    // Durations parse as "HH:mm:ss" in GMT, so "00:01:30" becomes the Date at
                    // 90,000 ms and compares by elapsed time. Missing durations come first here
                    // and last in the descending case.
                    case SORT_BY_DURATION_UP:
                        LogUtils.i(o1.getRecordName() + ":  " + o1.getDuration());
                        LogUtils.i(o2.getRecordName() + ":  " + o2.getDuration());
                        if (duration1 != null && duration2 == null) {
                            return 1;
                        }
                        if (duration1 == null && duration2 != null) {
                            return -1;
                        }
                        return duration1.compareTo(duration2);
                    case SORT_BY_DURATION_DOWN:
                        if (duration1 != null && duration2 == null) {
                            return -1;
                        }
                        if (duration1 == null && duration2 != null) {
                            return 1;
                        }
                        return duration2.compareTo(duration1);
                    // Equal sizes fall back to record time, oldest first here and newest first in
                    // SORT_BY_SIZE_DOWN.
                    case SORT_BY_SIZE_UP:
                        LogUtils.i(o1.getRecordName() + ":  " + len1);
                        LogUtils.i(o2.getRecordName() + ":  " + len2);
                        if (len1 > len2) {
                            return 1;
                        } else if (len1 < len2) {
                            return -1;
                        }
                        return d1.compareTo(d2);
                    case SORT_BY_SIZE_DOWN:
                        if (len1 > len2) {
                            return -1;
                        } else if (len1 < len2) {
                            return 1;
                        }
                        return d2.compareTo(d1);
                }
                return 0;
            }
        });
    }


    /**
     * Checks the extension without regard to case. A null path throws inside the try, which logs
     * it and returns false.
     */
    public static boolean matchFileNameIsRecord(String path) {
        boolean result = false;
        try {
            if (path.toLowerCase().endsWith(".mp3".toLowerCase())) {
                result = true;
            } else if (path.toLowerCase().endsWith(".wav".toLowerCase())) {
                result = true;
            } else if (path.toLowerCase().endsWith(".m4a".toLowerCase())) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        return result;
    }

    /**
     * Integer division floors to whole hours, so anything under 3 hours passes. 10,799,999 ms
     * gives 2 and true, while 10,800,000 ms gives 3 and false.
     */
    private static boolean matchDuration(long duration) {
        long hours = duration / 1000 / 3600;
        if (hours <= 2) {
            return true;
        }
        return false;
    }

    /**
     * Inclusive limit of 200 × 1024 × 1024 = 209,715,200 bytes, and the product fits in an int.
     */
    public static boolean matchFileSize(File file) {
        if (file == null) {
            return false;
        }
        long l = file.length();
        if (l <= 200 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks and overwrites dst. The nested finally blocks close the input even
     * when opening or writing the output fails.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Counterpart of formatDuration. It parses in GMT so the Date's millis equal the elapsed time,
     * and it returns null instead of throwing when the text doesn't match.
     */
    public static Date stringToTime(String time) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.parse(time, pos);
    }

    /**
     * Parses a modify time with seconds, in GMT+08:00. Returns null on a mismatch.
     */
    private static Date stringToDates(String time) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
        sdf.setTimeZone(tz);
        return sdf.parse(time, pos);
    }

    /**
     * Parses a record time to the minute, in GMT+08:00. Returns null on a mismatch.
     */
    public static Date stringToDate(String time) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
        sdf.setTimeZone(tz);
        return sdf.parse(time, pos);
    }


    /**
     * Uses 1024-based units with "#.00", which drops a leading zero: 512 bytes give "512.00B",
     * 1536 give "1.50KB", and 0 gives ".00B". A null file returns a fixed message string.
     */
    public static String formetFileSize(File file) {
        if (file == null) {
            return "文件不存在";
        }
        long fileS = file.length();
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Same scale as the File overload, except that 0 returns "0B" instead of ".00B".
     */
    public static String formetFileSize(long fileLength) {
        if (fileLength == 0) {
            return "0B";
        }
        long fileS = fileLength;
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Null-safe. A missing file also yields 0 through File.length.
     */
    public static long getFileLength(File file) {
        if (file == null) {
            return 0;
        }
        return file.length();
    }

    /**
     * Formatting in GMT makes the Date's offset read as elapsed time: 90,000 ms gives "00:01:30".
     * HH is hour of day, so only durations under 24 hours come out in full.
     */
    public static String formatDuration(long music_length) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        TimeZone tz = TimeZone.getTimeZone("GMT+00:00");
        format.setTimeZone(tz);
        return format.format(new Date(music_length));
    }

    /**
     * Returns 0 when the file can't be opened or carries no duration tag, because exceptions are
     * swallowed. The retriever is released and the file closed on every path.
     */
    public static long getMediaDuration(String filePath) {
        long result = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File f = new File(filePath);
            try (FileInputStream in = new FileInputStream(f.getAbsolutePath())) {
                retriever.setDataSource(in.getFD());
            }
            // The duration tag is a string of milliseconds. When the tag is absent the method
            // keeps 0.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                result = Long.parseLong(duration);
            }
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
        return result;
    }

}
