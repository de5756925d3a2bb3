/*
 * Contract for elements that can be matched against a key path and receive value callbacks such as
 * a color filter.
 */
package app.graphics;

import android.graphics.ColorFilter;

import app.animation.KeyframeWrapper;

import java.util.ArrayList;

public interface KeyPathElement {
    void addValueCallback(ColorFilter colorFilter, KeyframeWrapper callback);
    void resolveKeyPath(KeyPath keyPath, int i, ArrayList accumulator, KeyPath currentPartialKeyPath);
}
