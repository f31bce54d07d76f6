/*
 * Configures Glide: applyOptions caps the in-memory resource cache at a fifth of the heap limit
 * and makes RGB_565 the preferred default decode format, while registerComponents registers
 * nothing.
 */
package com.bralatro.wmydn.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import com.bumptech.glide.module.GlideModule;

import com.bumptech.glide.request.RequestOptions;

public class TvGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 设置内存缓存大小
        long memoryCacheSizeBytes = (long) (Runtime.getRuntime().maxMemory() * 0.2);
        // The size comes from maxMemory, the heap ceiling, not from free memory; a 256 MB limit
        // gives about 51 MB of decoded resources before least-recently-used eviction.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes)); // 内存缓存为20%

        // 设置默认的请求选项，降低默认图片质量
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565) // 使用 RGB_565 编码，减少内存占用
        );
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {

    }
}
