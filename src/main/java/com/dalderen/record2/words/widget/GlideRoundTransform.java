/*
 * Glide bitmap transformation that center-crops to the requested size and then rounds all four
 * corners. The radius is fixed at construction from dp. equals, hashCode and updateDiskCacheKey
 * all depend only on ID and radius, so Glide's memory and disk caches treat two instances with the
 * same pixel radius as the same transformation.
 */
package com.dalderen.record2.words.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再按 dp 圆角半径裁出四个圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.dalderen.record2.words.widget.GlideRoundTransform";

    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp to pixels, rounded to the nearest whole pixel: 8 dp at density 2.75 gives 22.0 + 0.5,
        // which truncates to 22.
        this.radius = (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the corners round on the final output size rather than on the
        // source bitmap.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is written as 4 big-endian bytes, ByteBuffer's default order, so a different
        // radius gives a different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
