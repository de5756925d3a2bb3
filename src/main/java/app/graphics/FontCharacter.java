/*
 * Describes one glyph of a font: its shapes, character, size, family and style.
 */
package app.graphics;

import hashing.HashCodes;

import java.util.ArrayList;

public final class FontCharacter {

    public final ArrayList shapes;
    public final char character;
    public final double size;
    public final String family;
    public final String style;

    public FontCharacter(ArrayList shapes, char character, double size, String family, String style) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.family = family;
        this.style = style;
    }

    /**
     * The hash uses character, style and family only; size and shapes do not affect it, so the
     * same glyph at different sizes hashes alike. A null family throws.
     */
    public static int computeHash(char character, String style, String family) {
        return family.hashCode() + HashCodes.combine(character * 31, 31, style);
    }

    @Override
    public final int hashCode() {
        return computeHash(this.character, this.style, this.family);
    }
}
