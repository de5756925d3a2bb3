/*
 * Receives the outcome of a call: either the call and its I/O error on failure, or the response.
 */
package u8;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface Callback {
    void onFailure(@NotNull Call call, @NotNull IOException iOException);

    void onResponse(@NotNull Response response);
}
