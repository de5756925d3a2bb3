/*
 * Fetcher that copies a ByteBuffer into an okio Buffer and returns it from memory as a
 * FileStore-backed SourceResult with no MIME type.
 */
package fetch;

import decode.ContextFileProvider;
import decode.DataSource;
import app.io.FileStore;

import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

import okio.Buffer;

import request.Options;

public final class ByteBufferFetcher implements Fetcher {
    public final ByteBuffer buffer;
    public final Options options;

    public ByteBufferFetcher(ByteBuffer buffer, Options options) {
        this.buffer = buffer;
        this.options = options;
    }

    @Override
    public final Object fetch(Continuation<? super FetchResult> continuation) {
        ByteBuffer data = this.buffer;
        Buffer buffer;
        try {
            buffer = new Buffer();
            // Writing consumes the buffer's remaining bytes and advances its position to the
            // limit.
            buffer.write(data);
        } finally {
            // Resetting the position in finally, even when the copy fails, leaves the caller's
            // buffer readable from the start; without it a second fetch would see no bytes.
            data.position(0);
        }
        // Metadata and MIME type are null because raw bytes carry no file name to derive either
        // from.
        return new SourceResult(new FileStore(buffer, new ContextFileProvider(options.context, 0), null), null, DataSource.MEMORY);
    }

    public static final class ByteBufferFactory implements Factory<ByteBuffer> {
        @Override
        public final Fetcher create(Object data, Options options) {
            return new ByteBufferFetcher((ByteBuffer) data, options);
        }
    }
}
