/*
 * Lets callers query a declaration's visibility and whether it is marked actual, open or final.
 */
package app.metadata.model;

import app.metadata.visibility.Visibility;

import org.jetbrains.annotations.NotNull;

/**
 * Visibility and modifier flags.
 */
public interface ModalDescriptor extends Declaration {
  @NotNull
  Visibility getVisibility();
  boolean isActual();
  boolean isOpen();
  boolean isFinal();
}
