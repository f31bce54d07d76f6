/*
 * Glide loader that lets java.net.URL models load as InputStreams. It wraps each URL in a GlideUrl
 * and hands the request, size and options unchanged to whichever GlideUrl-to-InputStream loader
 * the MultiModelLoaderFactory supplies. It adds no caching or fetching of its own.
 */
package glide.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.Options;

public class UrlLoader implements ModelLoader<URL, InputStream> {
    private final ModelLoader<GlideUrl, InputStream> streamLoader;

    public UrlLoader(ModelLoader<GlideUrl, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height, @NonNull Options options) {
        // The delegate's result is returned unchanged, so a null from the delegate becomes this
        // loader's null.
        return streamLoader.buildLoadData(new GlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL url) {
        // Every URL is accepted; whether it can be loaded is left to the delegate's buildLoadData.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        @NonNull
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate is looked up when the factory builds, so it is whatever
            // GlideUrl-to-InputStream loader is registered with Glide at that point.
            return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }

    }
}
