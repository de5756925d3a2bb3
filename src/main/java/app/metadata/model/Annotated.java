/*
 * Extends Declaration with access to its annotations, each modelled as a CallableDescriptor: the
 * whole collection, or one looked up by ClassId.
 */
package app.metadata.model;

import java.util.Collection;

import app.metadata.names.ClassId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declaration with annotations.
 */
public interface Annotated extends Declaration {
  @Nullable
  CallableDescriptor findAnnotation(@NotNull ClassId classId);
  
  @NotNull
  Collection<CallableDescriptor> getAnnotations();
}
