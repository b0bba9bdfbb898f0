/*
 * Downloads a URL asynchronously with OkHttp and streams the response body into a file, reporting
 * progress, success or failure to a listener. get() hands out a lazily created shared instance,
 * but the constructor is public, and each instance builds its own client. download() enqueues the
 * request, so the listener is called on OkHttp's callback thread rather than the caller's. A
 * connection error or a non-success status ends in onDownloadFailed. Otherwise the bytes are
 * copied in 2048-byte chunks, with onDownloading after each chunk and onDownloadSuccess after the
 * final flush.
 */
package com.dalderen.record2.words.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Shared instance, created on the first get() call and reused after that.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }


    /**
     * In onDownloading, total is the body's content length (-1 when the server sends none),
     * current is the count of bytes written so far, and progress runs from 0 to 100.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);
        void onDownloading(long total,long current,int progress);
        void onDownloadFailed(Exception e);
    }

    /**
     * Any existing file named fileName in saveDir is overwritten, because FileOutputStream
     * truncates it on opening.
     */
    public void download(final String url, final String saveDir,String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status carries an error page, not the file, so nothing is written.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                long total = 0;
                FileOutputStream fos = null;
                File dir = new File(saveDir);
                if (!dir.exists()){
                    // If the folders can't be created, opening the output stream below throws, and
                    // the catch reports that as a failure.
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try {
                    is = response.body().byteStream();
                    final long contentLength = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // Multiplying by 1f first keeps the division in floating point. For
                        // example, 512 of 2048 bytes gives 25 rather than 0. An unknown length
                        // (-1) reports 0.
                        int progress = contentLength > 0 ? (int) (total * 1f/contentLength*100) : 0;
                        listener.onDownloading(contentLength,total,progress);
                    }
                    fos.flush();
                    // Reported once every chunk has been written and flushed, just before the
                    // streams are closed in the finally block.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Covers read and write errors after the file has been opened, and the partly
                    // written file stays on disk.
                    listener.onDownloadFailed(e);
                } finally {
                    // Close errors are swallowed, so no second callback follows the one already
                    // sent.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }


}
