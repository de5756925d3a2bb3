/*
 * Describes a class declaration by joining the classifier, modal and generic views and adding
 * class-specific queries: kind flags, nested and enum members, companion and owner references, and
 * hierarchy links. Several lists are raw-typed, so callers must cast their elements.
 */
package app.metadata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.metadata.names.ClassId;
import app.metadata.types.TypeRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClassDescriptor extends Classifier, ModalDescriptor, Generic {
  /**
   * Constructors come back as TypeProjection, the same element type used for supertypes.
   */
  @NotNull Collection<TypeProjection> getConstructors();
  boolean isData();
  boolean isInner();
  boolean isValue();
  boolean isExpect();
  @NotNull List getNestedTypes();
  @NotNull List getEnumEntries();
  boolean isCompanion();
  @Nullable ClassId getCompanionRef();
  @NotNull List getSealedSubclasses();
  @NotNull List getPermittedTypes();
  @Nullable TypeRef getOwnerRef();
  @NotNull ArrayList getTypeParameters();
  @NotNull Collection<TypeProjection> getSupertypes();
}
