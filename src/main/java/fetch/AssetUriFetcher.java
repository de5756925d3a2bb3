/*
 * Loads files bundled as app assets. The factory creates a fetcher only for URIs that
 * Utils.isAssetUri accepts. fetch opens the named asset through the context's AssetManager as a
 * buffered okio source, wraps it in a FileStore, and returns a SourceResult with a MIME type
 * guessed from the file name and DISK as its data source.
 */
package fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import decode.DataSource;
import app.io.FileStore;
import decode.SourceMetadata;

import java.util.List;

import kotlin.coroutines.Continuation;

import o6.s_2;

import okio.BufferedSource;
import okio.Okio;

import request.Options;

import support.ContextFunction;

import util.Utils;

public final class AssetUriFetcher implements Fetcher {
    public final Uri uri;
    public final Options options;

    public AssetUriFetcher(Uri uri, Options options) {
        this.uri = uri;
        this.options = options;
    }

    @Override
    public final Object fetch(Continuation<? super FetchResult> continuation) {
        try {
            List pathSegments = uri.getPathSegments();
            // Builds the asset file name by joining the list from s_2.A with "/"; the same name is
            // later used for the MIME lookup.
            String fileName = s_2.J(s_2.A(pathSegments), "/", null, null, null, 62);
            BufferedSource source = Okio.buffer(Okio.source(options.context.getAssets().open(fileName)));
            FileStore fileStore = new FileStore(source, new ContextFunction(3, options.context), new SourceMetadata());
            return new SourceResult(fileStore, Utils.getMimeType(MimeTypeMap.getSingleton(), fileName), DataSource.DISK);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the IOException from opening the asset) unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class AssetUriFactory implements Factory<Uri> {
        @Override
        public final Fetcher create(Object data, Options options) {
            // Returns null for URIs that are not asset URIs, and casts data without checking its
            // type.
            return !Utils.isAssetUri((Uri) data) ? null : new AssetUriFetcher((Uri) data, options);
        }
    }
}
