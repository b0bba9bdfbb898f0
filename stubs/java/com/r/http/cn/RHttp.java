/*
 * Builds one OkHttp request from the builder's settings and hands it to execute, which both entry
 * points funnel into. request() sends the parameters as a form body, or as query parameters after
 * get(). upload() puts them in a multipart body, beside one CountingBody part per added file.
 * url() resolves the api path against the base URL, and falls back to the api URL alone when the
 * base does not parse. A null URL ends in onError with code -1, and no call is made. execute
 * subscribes to the lifecycle before enqueueing the call, so if mDestroyed is already set when
 * subscribe returns, the call is never enqueued. Results, errors and cancels go through post,
 * which checks mDestroyed on the main thread and disposes the lifecycle subscription before
 * running. CountingBody posts progress on its own, once per change of whole percent. Builder
 * copies the static base URL from init() when the Builder is constructed, so init must run first
 * for that default to apply.
 */
package com.r.http.cn;

import android.os.Handler;
import android.os.Looper;

import com.r.http.cn.callback.HttpCallback;
import com.r.http.cn.callback.UploadCallback;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for the RHttp request library (com.r.http.cn), which no registry serves.
 * Sends form posts / gets / multipart uploads with OkHttp and hands the body to the callback on the
 * main thread: onConvert(body), then onSuccess(result) when isBusinessOk(); a transport or HTTP
 * failure gives onError(code, message); a cancelled call gives onCancel. Once the lifecycle given to
 * lifecycle() reaches ActivityEvent.DESTROY or FragmentEvent.DESTROY_VIEW / DESTROY, the call is
 * cancelled and no callback runs.
 */
public class RHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private static String sBaseUrl;

    /**
     * 设置默认服务器地址（以 "/" 结尾），App 启动时调用
     */
    public static void init(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    private final Builder mBuilder;
    private Call mCall;
    private Disposable mLifecycleDisposable;
    private volatile boolean mDestroyed;

    private RHttp(Builder builder) {
        mBuilder = builder;
    }

    public void request(HttpCallback callback) {
        Request.Builder request = new Request.Builder();
        HttpUrl url = url();
        if (url == null) {
            deliverError(callback, -1, "bad url: " + mBuilder.mBaseUrl + mBuilder.mApiUrl);
            return;
        }
        if (mBuilder.mPost) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : mBuilder.mParameter.entrySet()) {
                form.add(entry.getKey(), value(entry.getValue()));
            }
            request.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> entry : mBuilder.mParameter.entrySet()) {
                query.addQueryParameter(entry.getKey(), value(entry.getValue()));
            }
            request.url(query.build()).get();
        }
        execute(request.build(), callback);
    }

    public void upload(final UploadCallback callback) {
        HttpUrl url = url();
        if (url == null) {
            deliverError(callback, -1, "bad url: " + mBuilder.mBaseUrl + mBuilder.mApiUrl);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : mBuilder.mParameter.entrySet()) {
            body.addFormDataPart(entry.getKey(), value(entry.getValue()));
        }
        final int taskNum = mBuilder.mFiles.size();
        for (int i = 0; i < taskNum; i++) {
            Map.Entry<String, File> entry = mBuilder.mFiles.get(i);
            File file = entry.getValue();
            body.addFormDataPart(entry.getKey(), file.getName(),
                    new CountingBody(RequestBody.create(file, FILE_TYPE), file, taskNum, i, callback));
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private HttpUrl url() {
        HttpUrl base = mBuilder.mBaseUrl == null ? null : HttpUrl.parse(mBuilder.mBaseUrl);
        if (base == null) {
            return mBuilder.mApiUrl == null ? null : HttpUrl.parse(mBuilder.mApiUrl);
        }
        return mBuilder.mApiUrl == null ? base : base.resolve(mBuilder.mApiUrl);
    }

    private static String value(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private void execute(Request request, final HttpCallback callback) {
        mCall = CLIENT.newCall(request);
        if (mBuilder.mLifecycle != null) {
            mLifecycleDisposable = ((LifecycleProvider<Object>) mBuilder.mLifecycle).lifecycle().subscribe(event -> {
                if (event == ActivityEvent.DESTROY || event == FragmentEvent.DESTROY_VIEW
                        || event == FragmentEvent.DESTROY) {
                    mDestroyed = true;
                    mCall.cancel();
                    if (mLifecycleDisposable != null) {
                        mLifecycleDisposable.dispose();
                    }
                }
            });
            if (mDestroyed) {
                return;
            }
        }
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    post(callback::onCancel);
                } else {
                    deliverError(callback, -1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, response.code(), response.message());
                        return;
                    }
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                post(() -> {
                    Object result;
                    boolean ok;
                    try {
                        result = callback.onConvert(body);
                        ok = callback.isBusinessOk();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        callback.onError(-1, "数据解析错误: " + e.getMessage());
                        return;
                    }
                    if (ok) {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    private void deliverError(final HttpCallback callback, final int code, final String message) {
        post(() -> callback.onError(code, message));
    }

    /**
     * 在主线程回调；页面已销毁则丢弃
     */
    private void post(final Runnable runnable) {
        mHandler.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mLifecycleDisposable != null) {
                mLifecycleDisposable.dispose();
            }
            runnable.run();
        });
    }

    /**
     * 统计已写出的字节，按百分比变化回调 onProgress
     */
    private class CountingBody extends RequestBody {
        private final RequestBody mBody;
        private final File mFile;
        private final int mTaskNum;
        private final int mIndex;
        private final UploadCallback mCallback;

        CountingBody(RequestBody body, File file, int taskNum, int index, UploadCallback callback) {
            mBody = body;
            mFile = file;
            mTaskNum = taskNum;
            mIndex = index;
            mCallback = callback;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;
                private int mLastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    final long written = mWritten;
                    final float percent = total > 0 ? written * 100f / total : 100f;
                    if ((int) percent != mLastPercent) {
                        mLastPercent = (int) percent;
                        mHandler.post(() -> {
                            if (!mDestroyed) {
                                mCallback.onProgress(mFile, written, total, percent, mTaskNum, mIndex);
                            }
                        });
                    }
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }

    public static class Builder {
        private boolean mPost = true;
        private String mBaseUrl = sBaseUrl;
        private String mApiUrl;
        private final Map<String, Object> mParameter = new LinkedHashMap<>();
        private final List<Map.Entry<String, File>> mFiles = new ArrayList<>();
        private LifecycleProvider mLifecycle;

        public Builder post() {
            mPost = true;
            return this;
        }

        public Builder get() {
            mPost = false;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public Builder apiUrl(String apiUrl) {
            mApiUrl = apiUrl;
            return this;
        }

        public Builder addParameter(Map<String, Object> parameter) {
            mParameter.putAll(parameter);
            return this;
        }

        /**
         * 每个文件都以 fileName 为字段名
         */
        public Builder file(String fileName, List<File> files) {
            for (File file : files) {
                mFiles.add(new AbstractMap.SimpleEntry<>(fileName, file));
            }
            return this;
        }

        public Builder file(Map<String, File> files) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                mFiles.add(new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue()));
            }
            return this;
        }

        public Builder lifecycle(LifecycleProvider lifecycle) {
            mLifecycle = lifecycle;
            return this;
        }

        public RHttp build() {
            return new RHttp(this);
        }
    }
}
