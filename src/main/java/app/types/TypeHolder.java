/*
 * Holds a single shared registry key typed for Element, created once as an anonymous subclass.
 */
package app.types;

import elements.Element;
import keys.KeyRegistry;

import org.jetbrains.annotations.NotNull;

public final class TypeHolder {
    @NotNull
    public static final KeyRegistry.Key<Element> typeToken = new KeyRegistry.Key<Element>() {};
}
