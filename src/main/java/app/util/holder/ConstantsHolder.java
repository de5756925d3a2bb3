/*
 * Declares only its single shared INSTANCE and no other fields or methods.
 */
package app.util.holder;

import org.jetbrains.annotations.NotNull;

public final class ConstantsHolder {
    @NotNull
    public static final ConstantsHolder INSTANCE = new ConstantsHolder();
}
