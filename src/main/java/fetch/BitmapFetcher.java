/*
 * Fetcher that wraps an in-memory Bitmap in a BitmapDrawable built with the request context's
 * resources.
 */
package fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import decode.DataSource;

import kotlin.coroutines.Continuation;

import request.Options;

public final class BitmapFetcher implements Fetcher {
    public final Bitmap bitmap;
    public final Options options;

    public BitmapFetcher(Bitmap bitmap, Options options) {
        this.bitmap = bitmap;
        this.options = options;
    }

    @Override
    public final Object fetch(Continuation<? super FetchResult> continuation) {
        // The false flag is the one DrawableFetcher sets to true only after rasterizing; the
        // bitmap is used as is, and MEMORY reflects that no I/O happens.
        return new DrawableResult(new BitmapDrawable(options.context.getResources(), this.bitmap), false, DataSource.MEMORY);
    }

    public static final class BitmapFactory2 implements Factory<Bitmap> {
        @Override
        public final Fetcher create(Object data, Options options) {
            // Casts data without checking; a non-Bitmap fails with ClassCastException.
            return new BitmapFetcher((Bitmap) data, options);
        }
    }
}
