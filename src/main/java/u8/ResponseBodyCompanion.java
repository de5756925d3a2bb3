/*
 * A single shared instance with no state or methods of its own.
 */
package u8;

import org.jetbrains.annotations.NotNull;

public final class ResponseBodyCompanion {

    @NotNull
    public static final ResponseBodyCompanion INSTANCE = new ResponseBodyCompanion();
}
