/*
 * Stand-in for the audio converter library (cafe.adriel.androidaudioconverter), which no registry
 * here serves. Own code, written from the callers: the result callback.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

/**
 * 转换结果，在主线程回调
 */
public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
