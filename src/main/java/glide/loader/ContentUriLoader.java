/*
 * Glide model loader that serves media-store image Uris through Glide's image ThumbFetcher, but
 * only when the requested size counts as a thumbnail under MediaStoreUtil. For any other size,
 * buildLoadData returns null, so other registered loaders get the request. Load data is keyed by
 * the Uri alone. Factory builds a fresh loader on each build call.
 */
package glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

public class ContentUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public ContentUriLoader(Context context) {
        // Keeps the application context, so the loader holds no reference to a shorter-lived
        // context that was passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Both dimensions are checked together by Glide's thumbnail-size rule.
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Claims media store image Uris, though buildLoadData may still return null for them.
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
