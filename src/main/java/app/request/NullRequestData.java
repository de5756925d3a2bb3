/*
 * Stateless singleton whose only behaviour is a fixed toString; equality is by identity.
 */
package app.request;

import org.jetbrains.annotations.NotNull;

public final class NullRequestData {

    @NotNull
    public static final NullRequestData INSTANCE = new NullRequestData();

    @Override
    @NotNull
    public final String toString() {
        return "coil.request.NullRequestData";
    }
}
