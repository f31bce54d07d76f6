/*
 * Glide loader that turns a GlideUrl into an InputStream by way of HttpUrlFetcher, with the
 * timeout read from the request options. The loader can share a ModelCache so that equal URLs
 * resolve to one GlideUrl instance. Factory owns a single cache of up to 500 entries, and every
 * loader it builds shares that cache. handles accepts every GlideUrl.
 */
package glide.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public class HttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Timeout option for the fetcher, 2500 by default.
     */
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    private final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpGlideUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // Use the cached equal model if there is one, else cache this one.
        GlideUrl url = model;
        if (this.modelCache != null) {
            // Width and height are fixed at 0 for both get and put, so each URL has one cache
            // entry whatever size is requested.
            url = this.modelCache.get(model, 0, 0);
            if (url == null) {
                this.modelCache.put(model, 0, 0, model);
                url = model;
            }
        }

        // If the request does not set the option, Options returns its default of 2500.
        int timeout = options.get(TIMEOUT);
        // The resolved url is both the cache key and the fetch source.
        return new LoadData<InputStream>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * The cache is created once per factory and handed to each loader that factory builds.
         */
        private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);

        @Override
        @NonNull
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpGlideUrlLoader(this.modelCache);
        }

        @Override
        public void teardown() {
        }
    }
}
