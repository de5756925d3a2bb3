/*
 * Holds the IsChar matcher that a Splitter is configured with.
 */
package v3;

public final class SplitStrategy {
    public final CharPredicate.IsChar matcher;

    public SplitStrategy(CharPredicate.IsChar iterator) {
        this.matcher = iterator;
    }

}
