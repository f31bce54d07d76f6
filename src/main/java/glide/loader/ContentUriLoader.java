package glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;

import java.io.InputStream;

import option.Options;

import fetcher.LocalUriFetcher;
import mediastore.MediaStoreUtil;
import mediastore.ThumbnailStreamOpener;

public class ContentUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public ContentUriLoader(Context context) {
        // Keeps the application context so a passed Activity context is not retained.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Only thumbnail-sized requests get load data; any other size yields null.
        boolean thumbnail = MediaStoreUtil.isThumbnailSize(width, height);
        if (thumbnail) {
            return new LoadData<>(new LocalUriFetcher(uri), ThumbnailStreamOpener.openImageThumbnail(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Claims every media store Uri, though buildLoadData may still return null for it.
        return MediaStoreUtil.isMediaStoreUri(uri);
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
    }
}
