/*
 * Keeps two bitmaps for one image slot: a default one and an optional network one, and get returns
 * the network bitmap whenever it is set. setSource records which source string the next network
 * image must match and drops any network bitmap when that source changes. setNetwork(source,
 * bitmap) stores the bitmap only if its source still matches, so an image that arrives for an
 * older source is ignored. Only these two source-aware methods are synchronized.
 */
package com.privilin.hmcp.virtual;

import android.graphics.Bitmap;

public class BitmapRef
{
    private Bitmap defaultBitmap;

    public BitmapRef()
    {
        this(null);
    }

    public BitmapRef(Bitmap defaultBitmap)
    {
        this.defaultBitmap = defaultBitmap;
        this.networkBitmap = null;
        this.networkSource = null;
    }

    /**
     * 清除Bitmap
     */
    public void clear()
    {
        defaultBitmap = null;
        networkBitmap = null;
        networkSource = null;
    }

    /**
     * 获取Bitmap
     */
    public Bitmap get()
    {
        // The network bitmap always wins when non-null, and the default is only the fallback.
        return (networkBitmap == null) ? defaultBitmap : networkBitmap;
    }

    /**
     * 是否包含网络图
     */
    public boolean hasNetwork()
    {
        return networkBitmap != null;
    }

    private Bitmap networkBitmap;

    private String networkSource;

    /**
     * Null and empty strings are treated alike, so setSource("") after setSource(null) counts as
     * no change.
     */
    private static String normalizeSource(String source)
    {
        return source == null || source.length() == 0 ? null : source;
    }

    private static boolean sameSource(String source1, String source2)
    {
        // Null-safe equality, where two nulls are equal.
        return source1 == null ? source2 == null : source1.equals(source2);
    }

    /**
     * 设置Bitmap
     */
    public void set(Bitmap bitmap)
    {
        defaultBitmap = bitmap;
    }

    /**
     * 设置默认图
     */
    public void setDefault(Bitmap bitmap)
    {
        defaultBitmap = bitmap;
    }

    /**
     * 设置默认图
     *
     * @param clearNetwork 是否清除网络图
     */
    public void setDefault(Bitmap bitmap, boolean clearNetwork)
    {
        // Clearing the network bitmap lets the new default show at once, because get prefers
        // networkBitmap.
        if (clearNetwork)
        {
            networkBitmap = null;
        }
        defaultBitmap = bitmap;
    }

    /**
     * 设置网络图，如果不为空，则用网络图覆盖默认图
     */
    public void setNetwork(Bitmap bitmap)
    {
        // A non-null network bitmap also drops the default. A later setNetwork(null) then makes
        // get return null until a new default is set.
        networkBitmap = bitmap;
        if (networkBitmap != null)
        {
            defaultBitmap = null;
        }
    }

    /**
     * 设置网络图，如果不为空，则用网络图覆盖默认图
     *
     * @param source 资源地址
     * @param bitmap 图片
     */
    public synchronized void setNetwork(String source, Bitmap bitmap)
    {
        source = normalizeSource(source);
        // For example, after setSource("a") and then setSource("b"), a late setNetwork("a", bmp)
        // is dropped because networkSource is now "b".
        if (sameSource(networkSource, source))
        {
            setNetwork(bitmap);
        }
    }

    /**
     * 设置网络图的地址
     *
     * @return 如果和上次不同，返回true，否则返回false
     */
    public synchronized boolean setSource(String source)
    {
        source = normalizeSource(source);
        if (sameSource(networkSource, source))
        {
            return false;
        }
        // The bitmap from the previous source is discarded so it is not shown while the new one
        // loads.
        networkSource = source;
        networkBitmap = null;
        return true;
    }
}
