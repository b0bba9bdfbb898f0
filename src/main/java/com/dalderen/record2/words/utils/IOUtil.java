/*
 * Utilities for stream and cursor handling: quiet closing, reading a whole stream or a byte range
 * into an array, converting between streams and text in a chosen charset (UTF-8 by default), and
 * copying one stream into another. Each reader or copier wraps a plain stream in a buffered stream
 * before reading, and reads in 1024-unit chunks until the stream reports its end. None of the
 * methods close the caller's streams; the caller keeps ownership of them.
 */
package com.dalderen.record2.words.utils;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class IOUtil {
    private IOUtil() {}

    /**
     * 关闭资源, 不抛出异常.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and any Throwable thrown by close, including runtime errors,
        // is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 关闭资源, 不抛出异常.
     */
    public static void closeQuietly(Cursor cursor) {
        // Same contract as the Closeable overload, for database cursors.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 从{@link InputStream}读取{@code byte[]}.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // Wrapping only when needed avoids stacking buffers when the caller already passed a
        // BufferedInputStream.
        if (!(inputStream instanceof BufferedInputStream)) {
            inputStream = new BufferedInputStream(inputStream);
        }

        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length;
            // Each pass copies only the bytes actually read, so a 2500-byte stream becomes chunks
            // of 1024, 1024 and 452.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return outputStream.toByteArray();
        } finally {
            // Only the in-memory output is closed here; the input stream stays open for the
            // caller.
            closeQuietly(outputStream);
        }
    }

    /**
     * 从{@link InputStream}的skipByte开始读取readByte个字节到<code>byte[]</code>.
     */
    public static byte[] readBytes(InputStream inputStream, long skipByte, int readByte)
            throws IOException {

        // 跳过skipByte个字节
        if (skipByte > 0) {
            // skip may move fewer bytes than asked, so it is retried: asking for 10 could skip 4,
            // then 6, leaving skipByte at 0.
            while (skipByte > 0) {
                long actual = inputStream.skip(skipByte);
                // << 已到结尾（没有读到需要的字节
                if (actual <= 0) {
                    // If skip makes no progress, the loop stops and reading starts wherever the
                    // stream now is, even if fewer than skipByte bytes were skipped.
                    break;
                }
                // >>
                skipByte -= actual;
            }
        }

        // readByte must be zero or more; a negative value throws NegativeArraySizeException. A
        // stream that ends first throws EOFException.
        byte[] result = new byte[readByte];
        // Reads byte by byte so that a short stream is caught at the exact missing byte.
        for (int i = 0; i < readByte; i++) {
            int b = inputStream.read();
            if (b < 0) {
                throw new EOFException();
            }
            result[i] = (byte) b;
        }
        return result;
    }

    /**
     * 从{@link InputStream}读取utf-8编码的字符串.
     *
     * @return 字符串内容
     */
    public static String readStr(InputStream inputStream) throws IOException {
        return readStr(inputStream, "UTF-8");
    }

    /**
     * 从{@link InputStream}读取{@code charset}编码的字符串.
     *
     * @return 字符串内容
     */
    public static String readStr(InputStream inputStream, String charset) throws IOException {
        // A null or empty charset falls back to UTF-8.
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        if (!(inputStream instanceof BufferedInputStream)) {
            inputStream = new BufferedInputStream(inputStream);
        }

        // The reader is not closed, so the caller's stream stays open after this returns.
        Reader reader = new InputStreamReader(inputStream, charset);
        StringBuilder content = new StringBuilder();
        char[] buff = new char[1024];
        int len;
        while ((len = reader.read(buff)) >= 0) {
            content.append(buff, 0, len);
        }

        return content.toString();
    }

    /**
     * 把utf-8编码的文本写入流.
     */
    public static void writeStr(OutputStream outputStream, final String content) throws IOException {
        writeStr(outputStream, content, "UTF-8");
    }

    /**
     * 把{@code charset}编码格式的文本写入流.
     */
    public static void writeStr(OutputStream outputStream, final String content, String charset)
            throws IOException {

        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        // An empty or null charset has already been replaced by UTF-8 at this point.
        Writer writer = new OutputStreamWriter(outputStream, charset);
        writer.write(content);
        // OutputStreamWriter buffers encoded bytes, so flush pushes them into the stream; the
        // writer is not closed, so the stream stays open.
        writer.flush();
    }

    /**
     * Copy bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param input the {@code InputStream} to read from
     * @param output the {@code OutputStream} to write to
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        if (!(input instanceof BufferedInputStream)) {
            input = new BufferedInputStream(input);
        }
        if (!(output instanceof BufferedOutputStream)) {
            output = new BufferedOutputStream(output);
        }
        byte[] buff = new byte[1024];
        for (int len; (len = input.read(buff)) != -1; ) {
            output.write(buff, 0, len);
        }
        // Flush is needed because the BufferedOutputStream wrapper may still hold the last bytes;
        // neither stream is closed.
        output.flush();
    }
}
