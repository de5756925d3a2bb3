/*
 * Describes one use of a type: a possibly absent classifier, a type name and variance given as
 * strings, a star-projection flag and raw annotations.
 */
package app.metadata.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeProjection extends TypeHolder {
  @Nullable 
  Classifier getClassifier();

  @NotNull
  String getTypeName();
  
  boolean isStarProjection();
  @NotNull
  ArrayList getAnnotationList();
  
  @NotNull
  String getVariance();
}
