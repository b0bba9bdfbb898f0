/*
 * Loads every image the picture-selector library asks for through Glide, and adds two
 * rounded-corner helpers for plain paths and avatars. Each method builds a Glide request from the
 * given Context and URL, applies placeholder, error, size or transform options, and sends the
 * result to an ImageView or a custom target. The two preview loaders decode to a Bitmap first so
 * they can measure it, then show it in either the ordinary ImageView or the subsampling long-image
 * view, making exactly one of them visible. One shared instance comes from createGlideEngine, and
 * it holds no other state.
 */
package com.dalderen.record2.words.core.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.widget.GlideRoundTransform;

/**
 * @description 基于Glide实现的ImageEngine
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created on first use; only createGlideEngine assigns it.
     */
    private static GlideEngine instance;

    @Override
    public void loadImage(Context context, String picUrl, ImageView imageView) {
        // The grey colour fills the view while the request is running.
        Glide.with(context).load(picUrl).apply(new RequestOptions().placeholder(R.color.color_666666)).into(imageView);
    }

    /**
     * 显示4边圆角的处理
     */
    public void loadRoundedImageView(Context context, String path, ImageView imageView) {
        // The grey colour serves as both placeholder and error image, so a failed load looks the
        // same as one still in progress; GlideRoundTransform is given 4 as its corner argument.
        Glide.with(context).load(path).apply(new RequestOptions()
                .placeholder(R.color.color_666666)
                .error(R.color.color_666666)
                .transform(new GlideRoundTransform(context, 4))).into(imageView);
    }

    /**
     * 显示4边圆角的Glide
     * 专门定制用于头像显示等
     */
    public void loadRoundedHeaderImageView(Context context, String url, ImageView imageView) {
        // dontAnimate skips Glide's fade-in, and a failed avatar load falls back to the default
        // header icon instead of a colour.
        final RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(R.mipmap.icon_header_default)
                .transform(new GlideRoundTransform(context, 4));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // asBitmap makes setResource receive a Bitmap whose width and height can be measured; the
        // target is still tied to imageView even when the long view ends up showing the picture.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // callback is optional, so every hook checks it before reporting loading state.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure only hides the loading indicator; neither view's visibility is
                // changed.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // The long-or-normal decision uses only the decoded pixel size.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    // Setting both visibilities each time keeps exactly one view shown, even when
                    // a view is reused for a different picture.
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        // 加载长图
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        // Double-tap zoom animates over 100 ms.
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        // Passes an explicit starting state of scale 0, centre (0,0) and
                        // orientation 0 rather than letting the view pick its own starting
                        // position.
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Same long-or-normal handling as the callback variant, but without loading notifications.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (resource != null) {
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // override(180, 180) with sizeMultiplier(0.5f) makes Glide decode at half that size, so a
        // folder cover is 90 by 90 pixels, center-cropped.
        Glide.with(context).asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder).override(180, 180).centerCrop()
                        .sizeMultiplier(0.5f))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap is wrapped in a drawable with an 8-pixel corner radius
                        // instead of being set directly, which is why setResource is overridden.
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });

    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif asks Glide for an animated GIF drawable rather than a still bitmap.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails are center-cropped to 200 by 200 with no size multiplier, unlike folder
        // covers.
        Glide.with(context).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder)
                .override(200, 200)
                .centerCrop())
                .into(imageView);
    }

    /**
     * Private, so the only way to get an engine is createGlideEngine.
     */
    private GlideEngine() {

    }

    public static GlideEngine createGlideEngine() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

}
