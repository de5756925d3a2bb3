/*
 * Request body backed by a slice of a byte array. It writes byteCount bytes starting at offset in
 * a single call, and it reports byteCount as its length.
 */
package u8;

import I8.BufferedSink;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ByteArrayRequestBody extends RequestBody {
    public final int byteCount;
    public final MediaType contentType;
    public final byte[] content;
    public final int offset;

    /**
     * Arguments arrive in the order media type, byte count, array, offset. No bounds are checked
     * here, so offset plus byteCount must fit within the array.
     */
    public ByteArrayRequestBody(MediaType mediaType, int i, byte[] bArr, int i2) {
        this.contentType = mediaType;
        this.byteCount = i;
        this.content = bArr;
        this.offset = i2;
    }

    @Override
    public final long contentLength() {
        return this.byteCount;
    }

    @Override
    @Nullable
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(@NotNull BufferedSink bufferedSink) {
        // Writes straight from the stored array, so any change made to the array before writing
        // changes the bytes that are sent.
        bufferedSink.write(this.content, this.offset, this.byteCount);
    }
}
