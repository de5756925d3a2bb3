package app.dialog;

/**
 * Implemented by the fragment component; the fragment has no injected fields, so its base only checks that the component is one.
 */
public interface HiltEntryPoint {
}
