/*
 * Request body that wraps a ByteString and its media type. Its length is the ByteString's size,
 * and writing sends the whole value.
 */
package u8;

import I8.BufferedSink;
import I8.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ByteStringRequestBody extends RequestBody {
    public final MediaType contentType;
    public final ByteString content;

    public ByteStringRequestBody(MediaType mediaType, ByteString byteString) {
        this.contentType = mediaType;
        this.content = byteString;
    }

    @Override
    public final long contentLength() {
        // Reporting the real size replaces the base class's -1, which marks an unknown length.
        return this.content.size();
    }

    @Override
    @Nullable
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(@NotNull BufferedSink bufferedSink) {
        bufferedSink.write(this.content);
    }
}
