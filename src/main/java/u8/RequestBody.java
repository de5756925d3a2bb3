/*
 * Base request body. Subclasses supply the media type and write their bytes to a sink, and the
 * length defaults to -1.
 */
package u8;

import I8.BufferedSink;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RequestBody {

    @Nullable
    public abstract MediaType contentType();

    public abstract void writeTo(@NotNull BufferedSink bufferedSink);

    public long contentLength() {
        // -1 means the length is unknown. Subclasses override this when they know the size up
        // front.
        return -1L;
    }
}
