/*
 * Compresses an image file into a smaller JPEG copy stored in the directory that AppPath supplies.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nanchen.compresshelper.CompressHelper;

import java.io.File;

public class ImgUtils {

    //生成压缩后的文件
    public static File CompressImg(Context mContext,File actualImage) {
        // Limits the image to 800 by 1000 at JPEG quality 80, and returns the new compressed file.
        return new CompressHelper.Builder(mContext)
                .setMaxWidth(800.0F)
                .setMaxHeight(1000.0F)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                .setDestinationDirectoryPath(new AppPath(mContext).getCompressImgPath())
                .build()
                .compressToFile(actualImage);
    }
}
