/*
 * A named declaration tied to one AnnotationInfo, declared non-null.
 */
package app.metadata.model;

import app.metadata.types.AnnotationInfo;

import org.jetbrains.annotations.NotNull;

public interface NamedAnnotated extends NamedDeclaration {
    @NotNull
    AnnotationInfo getAnnotation();
}
