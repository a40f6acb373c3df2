/*
 * A process-wide map, shared by every instance, keeps decoded bitmaps by URL. A hit is shown at
 * once on the calling thread. A miss starts a thread that fetches and decodes the image, then
 * posts the bitmap to the view's UI thread.
 */
package com.synelix.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image from a URL on a background thread into an ImageView, keeping it in memory when asked.
 */
public class ImageDownloader {
    private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * With useCache false the map is neither read nor filled. A bitmap that fails to decode is
     * null and clears the view. A failed fetch only logs and leaves the view as it was.
     */
    public void download(String url, boolean useCache, ImageView imageView) {
        if (useCache && cache.containsKey(url)) {
            imageView.setImageBitmap(cache.get(url));
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (useCache && bitmap != null) {
                    cache.put(url, bitmap);
                }
                imageView.post(() -> imageView.setImageBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
