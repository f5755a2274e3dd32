/*
 * Weighs each cached image by its pixel bytes, so the cache limit caps memory used rather than the
 * number of entries.
 */
package com.dalrito.sdk;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 计算图片的LRUCache值
 */
public class BitmapLruCache extends LruCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    //重写此方法来衡量每个图片的大小，默认返回图片数量。
    @Override
    public int sizeOf(Object key, Object value) {
        String urlString = (String) key;
        Bitmap bitmap = (Bitmap) value;
        int bSize;
        if (bitmap != null) {
            // Row stride times rows; for example, a 100x50 ARGB_8888 bitmap has 400 row bytes, so
            // it weighs 20000.
            bSize = bitmap.getRowBytes() * bitmap.getHeight();
        } else {
            bSize = super.sizeOf(urlString, null);
        }
        return bSize;
    }
}
