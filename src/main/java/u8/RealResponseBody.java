/*
 * Response body that returns the media type, length and buffered source it was built with. Nothing
 * is read or checked at construction.
 */
package u8;

import I8.BufferedSource;
import I8.RealBufferedSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RealResponseBody extends ResponseBody {
    public final MediaType contentType;
    public final long contentLength;
    public final RealBufferedSource source;

    public RealResponseBody(MediaType mediaType, long j, RealBufferedSource realBufferedSource) {
        this.contentType = mediaType;
        this.contentLength = j;
        this.source = realBufferedSource;
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    @Nullable
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    @NotNull
    public final BufferedSource source() {
        // Returns the same source object on every call, so all reads through this body share one
        // stream position.
        return this.source;
    }
}
