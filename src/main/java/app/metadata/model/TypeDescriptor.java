/*
 * A type holder whose TypeBinding may be absent, returned as null.
 */
package app.metadata.model;

import app.metadata.binding.TypeBinding;

import org.jetbrains.annotations.Nullable;

public interface TypeDescriptor extends TypeHolder {
    @Nullable
    TypeBinding getType();
}
