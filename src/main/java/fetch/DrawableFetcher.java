/*
 * Fetcher that returns a Drawable as is. VectorDrawable and i_2 instances are first rasterized to
 * a bitmap using the request's config, width, height and scale.
 */
package fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import G1.i_2;

import decode.DataSource;

import kotlin.coroutines.Continuation;

import request.Options;

import util.DrawableUtils;
import util.Utils;

public final class DrawableFetcher implements Fetcher {
    public final Drawable drawable;
    public final Options options;

    public DrawableFetcher(Drawable drawable, Options options) {
        this.drawable = drawable;
        this.options = options;
    }

    @Override
    public final Object fetch(Continuation<? super FetchResult> continuation) {
        Bitmap.Config[] configs = Utils.BITMAP_CONFIGS;
        // Only these two types are converted; any other drawable, such as a BitmapDrawable, passes
        // through and isDynamic stays false.
        boolean isDynamic = drawable instanceof VectorDrawable || drawable instanceof i_2;
        Drawable output = drawable;
        if (isDynamic) {
            Options opts = options;
            // Uses the request's own config, size and scale, so the bitmap matches what the caller
            // asked for.
            output = new BitmapDrawable(opts.context.getResources(), DrawableUtils.toBitmap(drawable, opts.config, opts.width, opts.height, opts.scale));
        }
        // isDynamic tells the result whether the drawable was rasterized here.
        return new DrawableResult(output, isDynamic, DataSource.MEMORY);
    }

    public static final class DrawableFactory implements Factory<Drawable> {
        @Override
        public final Fetcher create(Object data, Options options) {
            return new DrawableFetcher((Drawable) data, options);
        }
    }
}
