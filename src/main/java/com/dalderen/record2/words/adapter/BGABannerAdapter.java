/*
 * Fills each banner page with an image loaded from a string path or URL through GlideEngine. It
 * uses a rounded-corner load when type equals CORNERIMG and a plain load otherwise. The screen
 * width is read once, at construction. When autoFit is on, every fill also resizes the whole
 * banner to that width and to a height derived from scale.
 */
package com.dalderen.record2.words.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dalderen.record2.words.core.bitmap.GlideEngine;

public class BGABannerAdapter implements BGABanner.Adapter<ImageView,String>{


    private Context context;
    public static final int CORNERIMG = 1;  //圆角

    /**
     * Nothing in this class sets it to true, so as written only the else branch of fillBannerItem
     * runs.
     */
    private boolean autoFit = false;  //是否设置banner宽高

    int screenWidth ;

    /**
     * Width-to-height ratio for autoFit: a 1080-pixel-wide screen gives a banner height of
     * Math.round(1080 / 1.8) = 600.
     */
    float scale = 1.8F;

    private int type;
    public BGABannerAdapter(Context context,int type){
        this.context = context;
        // getScreenWidth reads the context field, so it must run after context is assigned.
        this.screenWidth = getScreenWidth();
        this.type = type;
    }


    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        if (autoFit){
            int screenHeight =   Math.round(screenWidth/scale);
            // The banner's own layout params are reset on every item fill, not just once; the
            // values are the same each time.
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            banner.setLayoutParams(layoutParams);

            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (type == CORNERIMG){
                GlideEngine.createGlideEngine().loadRoundedImageView(context,model, itemView);
            }else {
                GlideEngine.createGlideEngine().loadImage(context,model, itemView);
            }
        }else {
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (type == CORNERIMG){
                GlideEngine.createGlideEngine().loadRoundedImageView(context,model, itemView);
            }else {
                GlideEngine.createGlideEngine().loadImage(context,model, itemView);
            }
        }

    }

    private int getScreenWidth() {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        screenWidth = outSize.x;
        System.out.println("screenWidth:"+screenWidth);

        return screenWidth;
    }

}
