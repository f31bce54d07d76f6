package com.bralatro.wmydn.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import b1.g_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i_2;

import n1.b_2;

import p1.f_2;

public class TvGlideModule implements b_2 {
    @Override
    public void a(@NonNull Context context, @NonNull c_2 builder) {
        // 设置内存缓存大小
        long memoryCacheSizeBytes = (long) (Runtime.getRuntime().maxMemory() * 0.2);
        // The cast drops the fraction. A 256 MB heap limit gives 256 × 0.2 = 51.2 MB here, stored
        // as about 51 MB.
        builder.d(new g_2(memoryCacheSizeBytes)); // 内存缓存为20%

        // 设置默认的请求选项，降低默认图片质量
        builder.c(
                new f_2()
                        .i(x0.b_2.PREFER_RGB_565) // 使用 RGB_565 编码，减少内存占用
        );
    }

    @Override
    public void b(@NonNull Context context, @NonNull com.bumptech.glide.b_2 glide, @NonNull i_2 registry) {

    }
}
