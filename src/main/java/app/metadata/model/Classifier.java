/*
 * Joins Annotated and Named into one type, adding no members.
 */
package app.metadata.model;

public interface Classifier extends Annotated, Named {
}
