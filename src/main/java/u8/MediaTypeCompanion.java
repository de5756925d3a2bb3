/*
 * A single shared instance with no state or methods of its own.
 */
package u8;

import org.jetbrains.annotations.NotNull;

public final class MediaTypeCompanion {

    @NotNull
    public static final MediaTypeCompanion INSTANCE = new MediaTypeCompanion();
}
