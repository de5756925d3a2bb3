/*
 * A single shared instance with no state or methods of its own.
 */
package u8;

import org.jetbrains.annotations.NotNull;

public final class RequestBodyCompanion {

    @NotNull
    public static final RequestBodyCompanion INSTANCE = new RequestBodyCompanion();
}
