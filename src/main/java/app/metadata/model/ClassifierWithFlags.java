/*
 * Adds an inline flag and optional source-file Metadata to a type holder.
 */
package app.metadata.model;

import app.metadata.types.Metadata;

import org.jetbrains.annotations.Nullable;

public interface ClassifierWithFlags extends TypeHolder {
    boolean getInline();

    @Nullable 
    Metadata getSourceFile();
}
