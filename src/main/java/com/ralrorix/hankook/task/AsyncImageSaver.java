/*
 * Writes drawables to the on-disk image cache off the caller's thread. One lazily created instance
 * owns a single worker thread, so saves run one at a time in submission order, each through a
 * fresh ImageSDCard under the given file name and category.
 */
package com.ralrorix.hankook.task;

import android.graphics.drawable.BitmapDrawable;

import com.ralrorix.hankook.utils.ImageSDCard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageSaver {
    private static AsyncImageSaver asyncImageSaver = null;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static AsyncImageSaver getInstance() {
        if (asyncImageSaver == null) {
            asyncImageSaver = new AsyncImageSaver();
        }
        return asyncImageSaver;
    }

    public void saveBitmapDrawable(final BitmapDrawable drawable, final String fileName, final String cate) {
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                ImageSDCard isd = new ImageSDCard();
                isd.saveBitmapDrawable(drawable, fileName, cate);
            }
        });
    }
}
