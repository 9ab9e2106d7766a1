/*
 * Shows remote images in ImageViews, reading an on-disk cache first and downloading on a miss.
 * load hands each request to a pool of worker threads; a worker derives a key from the url, asks
 * ImageSDCard for a cached drawable, otherwise decodes the network stream and queues a copy to
 * AsyncImageSaver, then posts the drawable to a Handler so the view is set on that Handler's
 * thread. One lazily created instance holds the pool, the cache reader and the Handler.
 */
package com.ralrorix.hankook.task;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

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
public class AsyncImageLoader {
    private final static String TAG = AsyncImageLoader.class.getSimpleName();

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static AsyncImageLoader asyncImageLoader = null;

    private AsyncImageLoader() {
        // At most four loads run at once; further requests wait in the pool's queue.
        mExecutorService = Executors.newFixedThreadPool(4);
        mImageSDCard = new ImageSDCard();
        // A no-argument Handler binds to the Looper of the thread running this constructor, so the
        // first getInstance call must come from the thread that owns the views.
        mHandler = new Handler();
    }

    public static AsyncImageLoader getInstance() {
        if (asyncImageLoader == null) {
            asyncImageLoader = new AsyncImageLoader();
        }
        return asyncImageLoader;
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

        // An empty or null url is only logged; nothing is submitted and the ImageView keeps its
        // current image.
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "url is null or \"\"");
        } else {
            mExecutorService.submit(new Runnable() {
                // A field of the Runnable rather than a local, so it can be reassigned in run and
                // still be read by the inner Runnable posted to the Handler.
                BitmapDrawable bitmapDrawable = null;

                @Override
                public void run() {
                    // The same url always gives the same key, which names the cache file for both
                    // the lookup and the save.
                    String md5Code = MD5Util.getMD5(url);
                    bitmapDrawable = mImageSDCard.getDrawable(md5Code, cate);
                    if (bitmapDrawable == null) {
                        LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "]) don't exist the image");
                        InputStream is = null;
                        try {
                            is = new URL(url).openStream();
                            bitmapDrawable = new BitmapDrawable(is);
                            // 使用异步AsyncImageSaver在SDCard上存一份
                            AsyncImageSaver.getInstance().saveBitmapDrawable(bitmapDrawable, md5Code, cate);
                        } catch (MalformedURLException e) {
                            LogUtil.log(TAG, e.toString());
                        } catch (IOException e) {
                            LogUtil.log(TAG, e.toString());
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "] exist the image");
                    }
                    // If neither the cache nor the download yields a drawable, nothing is posted
                    // and the view is left unchanged.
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
    }
}
