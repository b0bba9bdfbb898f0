/*
 * Computes MD5 digests of files and UTF-8 strings and returns them as lowercase hex text. Both md5
 * methods feed the digest bytes through toHexString, so each result is 32 characters long.
 */
package com.dalderen.record2.words.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private MD5() {
    }

    /**
     * 小写16进制数字
     */
    private static final char[] hexDigits = "0123456789abcdef".toCharArray();

    /**
     * 把{@code byte[]}转换成16进制字符串, 每个byte占2个字符.
     *
     * @return 空指针返回{@code ""}
     */
    public static String toHexString(byte[] bytes) {
        // A null array gives an empty string rather than an exception.
        if (bytes == null) return "";

        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // The mask is needed because >> keeps the sign: for byte -1, -1 >> 4 is still -1, and
            // & 0x0f turns it into 15, giving "f"; the low nibble is also "f", so the output is
            // "ff".
            buf.append(hexDigits[(aByte >> 4) & 0x0f]);
            buf.append(hexDigits[aByte & 0x0f]);
        }

        return buf.toString();
    }

    /**
     * 计算文件的MD5值.
     */
    public static String md5(File file) throws IOException {
        FileInputStream inputStream = null;
        FileChannel channel = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            channel = inputStream.getChannel();

            // Maps the whole file read-only and digests the mapping directly, without copying it
            // into a heap array.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            messageDigest.update(buffer);
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } finally {
            // Both are closed even when mapping or hashing throws; close errors are ignored.
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(channel);
        }
    }

    /**
     * 计算字符串的MD5值.
     */
    public static String md5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The string is encoded as UTF-8 before hashing, so the same text always gives the
            // same hex digest.
            return toHexString(messageDigest.digest(string.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
