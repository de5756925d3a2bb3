/*
 * Adds nothing to Annotated; several descriptors extend it or return it from getType.
 */
package app.metadata.model;

public interface TypeHolder extends Annotated {
}
