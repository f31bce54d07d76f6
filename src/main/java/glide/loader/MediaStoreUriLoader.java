/*
 * Glide loader for media-store video Uris that serves a thumbnail through Glide's video
 * ThumbFetcher. It does so only when the size is thumbnail-sized and the requested video frame is
 * -1. All other requests return null so that other loaders can take them. Factory builds a new
 * loader, holding the application context, on each build.
 */
package glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

public class MediaStoreUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public MediaStoreUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    @Nullable
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height) && isOriginalRequest(options)) {
            return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
        } else {
            return null;
        }
    }

    /**
     * The null check comes before the unboxed comparison with -1L, so an unset option yields false
     * instead of throwing.
     */
    private boolean isOriginalRequest(Options options) {
        Long originalRequest = options.get(VideoDecoder.TARGET_FRAME);
        return originalRequest != null && originalRequest == -1L;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Claims every media-store video Uri, but buildLoadData can still return null for sizes or
        // frames it does not serve.
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new MediaStoreUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
