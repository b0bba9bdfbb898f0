package com.r.http.cn.callback;

import java.io.File;

/**
 * Stand-in for the RHttp library's upload callback (the library is not served; see RHttp).
 * onProgress reports the bytes of one file written so far, on the main thread.
 */
public abstract class UploadCallback<T> extends HttpCallback<T> {

    /**
     * @param progress bytes of file written so far
     * @param total    size of file in bytes
     * @param percent  progress * 100 / total
     * @param taskNum  number of files in the request
     * @param index    index of file among them
     */
    public abstract void onProgress(File file, long progress, long total, float percent, int taskNum, int index);
}
