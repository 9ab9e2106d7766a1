/*
 * Loads gallery images into ImageViews on a pool of worker threads and can build a mirrored,
 * fading reflection below a bitmap. load uses a bundled default drawable for an empty url;
 * otherwise it looks up the on-disk cache by a key derived from the url, downloading and queueing
 * a copy to AsyncImageSaver on a miss, then posts the result to a Handler. getInstance creates its
 * instance once from the first Context passed, while the public constructor allows separate
 * instances.
 */
package com.ralrorix.hankook.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.utils.ImageSDCard;
import com.ralrorix.hankook.utils.LogUtil;
import com.ralrorix.hankook.utils.MD5Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载网络图片
 * 
 */
public class GalleryImageLoader {
    private final static String TAG = GalleryImageLoader.class.getSimpleName();

    /**
     * Holds the instance from the first getInstance call; later calls return it and ignore their
     * Context argument.
     */
    private static GalleryImageLoader galleryImageLoader = null;
    /**
     * Used only to reach resources for the default image.
     */
    private Context mContext;

    public GalleryImageLoader(Context context) {
        mContext = context;
        // Up to four loads run at once; more requests wait in the queue.
        mExecutorService = Executors.newFixedThreadPool(4);
        mImageSDCard = new ImageSDCard();
        // The Handler binds to the Looper of the constructing thread, so construction must happen
        // on the thread that owns the views.
        mHandler = new Handler();
    }
    
    public static GalleryImageLoader getInstance(Context context) {
        if (galleryImageLoader == null) {
            galleryImageLoader = new GalleryImageLoader(context);
        }
        return galleryImageLoader;
    }

    private ExecutorService mExecutorService;
    private ImageSDCard mImageSDCard;
    private Handler mHandler;

    /**
     * 首先判断SDCard上是否存在，若存在则返回
     * 
     * @param url
     * @param cate
     * @param iv
     */
    public void load(final String url, final String cate, final ImageView iv) {
       
        // Unlike AsyncImageLoader, an empty url is also handed to the pool, so the default image
        // still reaches the view.
        mExecutorService.submit(new Runnable() {
            // A field, not a local, so it can be reassigned in run and read by the Runnable posted
            // below.
            BitmapDrawable bitmapDrawable = null;
            @Override
            public void run() {
                
                if (TextUtils.isEmpty(url)) {
                    // The cast assumes the gallery_default resource decodes to a BitmapDrawable.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.gallery_default);
                    bitmapDrawable = (BitmapDrawable) drawable;
                } else {
                    // The key from the url names the cache file for both the lookup and the save,
                    // so repeated loads of one url use the same file.
                    String md5Code = MD5Util.getMD5(url);
                    bitmapDrawable = mImageSDCard.getDrawable(md5Code, cate);
                    if (bitmapDrawable == null) {
                        LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "]) don't exist the image");
                        InputStream is = null;
                        try {
                            is = new URL(url).openStream();
                            bitmapDrawable = new BitmapDrawable(is);
                            DisplayMetrics dm = HankookApp.getContext().getResources()
                                    .getDisplayMetrics();
                            // Sets the drawable's target density from the app's display metrics,
                            // which governs how its bitmap is scaled when drawn; images read from
                            // the cache skip this step.
                            bitmapDrawable.setTargetDensity(dm);
                            // 在SDCard上存一份
                            AsyncImageSaver.getInstance().saveBitmapDrawable(bitmapDrawable, md5Code, cate);
                        } catch (MalformedURLException e) {
                            LogUtil.log(TAG, e.getMessage());
                        } catch (IOException e) {
                            LogUtil.log(TAG, e.getMessage());
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    LogUtil.log(TAG, e.getMessage());
                                }
                            }
                        }
                    } else {
                        LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "] exist the image");
                    }
                }

                // If neither the cache nor the download yields a drawable, nothing is posted and
                // the view keeps its image.
                if (bitmapDrawable != null && iv != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageDrawable(bitmapDrawable);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * 创建图片的倒影
     * @param bitmapDrawable
     * @return
     */
    private BitmapDrawable createReflectedImages(BitmapDrawable bitmapDrawable) {
        // Null in gives null out; any failure while composing is logged at the catch and also
        // returns null.
        if (bitmapDrawable == null) {
            return null;
        } else {
            try {
                Bitmap originalImage = bitmapDrawable.getBitmap();
                int width = originalImage.getWidth();
                int height = originalImage.getHeight();
                Matrix matrix = new Matrix();
                // Scaling y by -1 turns the copied strip upside down.
                matrix.preScale(1, -1);
                // Copies the middle third of the image, rows height/3 up to 2*height/3, flipped;
                // for a 300x300 image that is rows 100 to 199, giving a 300x100 strip.
                Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 3, 
                                                             width, height / 3, matrix, false);
                // The result is a third taller than the original, 300x400 in the example;
                // ARGB_8888 keeps an alpha channel for the fade.
                Bitmap bitmapWithReflection = Bitmap.createBitmap(width, 
                                                                  (height / 3) + height, 
                                                                  Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapWithReflection);
                canvas.drawBitmap(originalImage, 0, 0, null);
                Paint defaultPaint = new Paint();
                // A one-pixel row just under the original, drawn with a default Paint, separates
                // image and reflection.
                canvas.drawRect(0, height, width, height + 1, defaultPaint);
                // The reflection starts one row lower to leave room for that separator, at y 301
                // in the example.
                canvas.drawBitmap(reflectionImage, 0, height + 1, null);
                Paint paint = new Paint();
                // A vertical gradient from y=height to just past the bottom, going from color
                // 0x70ffffff to the fully transparent 0x00ffffff.
                LinearGradient shader = new LinearGradient(0,
                                                           height, 
                                                           0,
                                                           bitmapWithReflection.getHeight() + 1,
                                                           0x70ffffff, 
                                                           0x00ffffff, 
                                                           Shader.TileMode.MIRROR);
                paint.setShader(shader);
                // DST_IN keeps what is already drawn but scales it by the gradient's alpha, so the
                // reflection fades from partly visible to invisible toward the bottom while the
                // original above is untouched.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(0, height, 
                                width, 
                                bitmapWithReflection.getHeight() + 1, paint);
                // Wraps the composed bitmap in a new drawable; the input's bitmap is only read,
                // never drawn into.
                bitmapDrawable = new BitmapDrawable(bitmapWithReflection);
                bitmapDrawable.setAntiAlias(true);
                return bitmapDrawable;
            } catch (Exception ex) {
                LogUtil.error(TAG, ex.getMessage());
                return null;
            }
        }
    }
}
